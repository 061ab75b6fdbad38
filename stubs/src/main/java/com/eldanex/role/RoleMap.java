/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.role;

import com.eldanex.role.services.RoleServices;
import com.eldanex.security.SecuritySession;

/** Role names by role id. */
public class RoleMap {
    public static RoleMap getInstance(SecuritySession session) {
        return new RoleMap();
    }

    public String getRoleName(RoleIdentifier roleId) {
        Role role = roleId == null ? null : RoleServices.getInstance().findRole(roleId.asLong());
        return role == null ? null : role.getName();
    }
}
