/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.role;

import java.util.LinkedHashSet;
import java.util.Set;

/** A user role; its restricted feature tokens are what the role may not do. */
public class Role {
    private RoleIdentifier roleId;
    private String name;
    private String description;
    private final Set<String> restrictedTokens = new LinkedHashSet<String>();

    public Role() {
    }

    public Role(RoleIdentifier roleId, String name, String description) {
        this.roleId = roleId;
        this.name = name;
        this.description = description;
    }

    public Role(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public RoleIdentifier getRoleId() {
        return roleId;
    }

    public RoleIdentifier getKey() {
        return roleId;
    }

    public RoleIdentifier getId() {
        return roleId;
    }

    public void setId(long roleId) {
        this.roleId = new RoleIdentifier(roleId);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isRestricted(String token) {
        return restrictedTokens.contains(token);
    }

    public Set<String> getRestrictedTokens() {
        return restrictedTokens;
    }
}
