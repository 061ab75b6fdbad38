/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.security;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/** What the session's user may do with one asset: the names of the permissions granted. */
public class AccessControlDescriptor implements Serializable {
    private final Set<String> permissions;

    public AccessControlDescriptor(Collection<String> permissions) {
        this.permissions = new HashSet<String>(permissions);
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }
}
