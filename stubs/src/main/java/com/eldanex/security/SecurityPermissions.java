/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.security;

import java.io.Serializable;
import java.util.Arrays;

import com.eldanex.entity.TeamsNumberIdentifier;

/**
 * The permissions a security policy grants the users of a user group: the group's own grants, the
 * ones it has from its parent groups, and the names of all the permissions the server knows.
 */
public class SecurityPermissions implements Serializable {
    private TeamsNumberIdentifier securityPolicyId;
    private TeamsNumberIdentifier userGroupId;
    private String[] namedPermissionsGranted = new String[0];
    private String[] namedPermissionsInherited = new String[0];
    private String[] namedPermissions = new String[0];

    public TeamsNumberIdentifier getSecurityPolicyId() {
        return securityPolicyId;
    }

    public void setSecurityPolicyId(TeamsNumberIdentifier securityPolicyId) {
        this.securityPolicyId = securityPolicyId;
    }

    public TeamsNumberIdentifier getUserGroupId() {
        return userGroupId;
    }

    public void setUserGroupId(TeamsNumberIdentifier userGroupId) {
        this.userGroupId = userGroupId;
    }

    public String[] getGrantedPermissionNames() {
        return namedPermissionsGranted;
    }

    public void setNamedPermissionsGranted(String[] namedPermissionsGranted) {
        this.namedPermissionsGranted = namedPermissionsGranted;
    }

    public void setNamedPermissionsInherited(String[] namedPermissionsInherited) {
        this.namedPermissionsInherited = namedPermissionsInherited;
    }

    public String[] getNamedPermissions() {
        return namedPermissions;
    }

    public void setNamedPermissions(String[] namedPermissions) {
        this.namedPermissions = namedPermissions;
    }

    public boolean isGranted(String permission) {
        return Arrays.asList(namedPermissionsGranted).contains(permission);
    }

    public boolean isInherited(String permission) {
        return Arrays.asList(namedPermissionsInherited).contains(permission);
    }
}
