/*
 * Asks the configured PermissionEvaluator about five permission names, for the authentication in
 * the current thread's security context, and replaces each object's permission list with the names
 * granted. The evaluator must be set before any call.
 */
package com.pb.spectrum.platform.server.config.rest.managers;

import com.pb.spectrum.api.security.Securable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.security.access.PermissionEvaluator;
import org.springframework.security.acls.model.ObjectIdentity;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Sets on each securable object the ACL permissions that the current user holds on it.
 */
public class SecurableUtil {

    /**
     * Checked in this order, so granting READ and DELETE yields [READ, DELETE].
     */
    private static final String[] PERMISSION_NAMES = {"READ", "WRITE", "CREATE", "DELETE", "ADMINISTRATION"};

    private PermissionEvaluator permissionEvaluator;

    public void setPermissionEvaluator(PermissionEvaluator permissionEvaluator) {
        this.permissionEvaluator = permissionEvaluator;
    }

    public void setPermissions(Collection<? extends Securable> securables) {
        for (Securable securable : securables) {
            setPermissions(securable);
        }
    }

    public void setPermissions(Securable securable) {
        // Every object passed in must also implement ObjectIdentity, or this cast throws
        // ClassCastException.
        ObjectIdentity identity = (ObjectIdentity) securable;
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        List<String> permissions = new ArrayList<>();
        for (String permission : PERMISSION_NAMES) {
            if (permissionEvaluator.hasPermission(authentication, identity.getIdentifier(), identity.getType(), permission)) {
                permissions.add(permission);
            }
        }
        // Replaces any earlier list rather than adding to it.
        securable.setPermissions(permissions);
    }
}
