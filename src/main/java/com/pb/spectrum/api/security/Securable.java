package com.pb.spectrum.api.security;

import java.util.ArrayList;
import java.util.List;

/**
 * An object that carries the permissions the current user has on it.
 */
public abstract class Securable {

    private List<String> permissions = new ArrayList<>();

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }
}
