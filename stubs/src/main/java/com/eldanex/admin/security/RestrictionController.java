/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.admin.security;

import com.eldanex.role.Role;
import com.eldanex.role.services.RoleServices;

import ttsg_teams.admin.security.RFTException;

/** Answers whether a role is restricted against a feature token, from the roles of RoleServices. */
public class RestrictionController {
    public boolean restrictionExists(Token token, int roleId) throws RFTException {
        Role role = RoleServices.getInstance().findRole(roleId);
        if (role == null)
            throw new RFTException("no role " + roleId);
        return role.isRestricted(token.getName());
    }
}
