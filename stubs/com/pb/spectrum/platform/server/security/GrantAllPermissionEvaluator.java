/*
 * STAND-IN: the platform's security service (its sign-in and its ACL store) is not part of this
 * project. This evaluator takes its place and grants every permission, as to an administrator.
 */
package com.pb.spectrum.platform.server.security;

import java.io.Serializable;

import org.springframework.security.access.PermissionEvaluator;
import org.springframework.security.core.Authentication;

public class GrantAllPermissionEvaluator implements PermissionEvaluator {

    @Override
    public boolean hasPermission(Authentication authentication, Object targetDomainObject, Object permission) {
        return true;
    }

    @Override
    public boolean hasPermission(Authentication authentication, Serializable targetId, String targetType, Object permission) {
        return true;
    }
}
