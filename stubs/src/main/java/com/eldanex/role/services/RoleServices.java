/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.role.services;

import java.util.Map;
import java.util.TreeMap;

import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.role.Role;
import com.eldanex.role.RoleIdentifier;
import com.eldanex.security.SecuritySession;

/** The server's roles, seeded from the "role" records (restricted: comma separated tokens). */
public class RoleServices {
    private static final RoleServices instance = new RoleServices();
    private final Map<Long, Role> roles = new TreeMap<Long, Role>();

    private RoleServices() {
        for (Map<String, String> r : ServerSeed.records("role")) {
            Role role = new Role(new RoleIdentifier(Long.valueOf(r.get("id"))), r.get("name"), r.get("description"));
            String restricted = r.get("restricted");
            if (restricted != null)
                for (String token : restricted.split(","))
                    if (token.trim().length() > 0)
                        role.getRestrictedTokens().add(token.trim());
            roles.put(role.getRoleId().asLong(), role);
        }
    }

    public static RoleServices getInstance() {
        return instance;
    }

    public synchronized Role findRole(long roleId) {
        return roles.get(roleId);
    }

    public synchronized Role[] retrieveRoles(SecuritySession session) throws BaseTeamsException {
        return roles.values().toArray(new Role[0]);
    }
}
