/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.security;

import java.io.Serializable;

/** What one user may do with one asset: the policies applied to the asset and the permissions they grant the user. */
public class SecurityPermissionsSummary implements Serializable {
    private final String loginName;
    private final SecurityPolicy[] securityPolicies;
    private final String[] namedPermissionsGranted;

    public SecurityPermissionsSummary(String loginName, SecurityPolicy[] securityPolicies, String[] namedPermissionsGranted) {
        this.loginName = loginName;
        this.securityPolicies = securityPolicies;
        this.namedPermissionsGranted = namedPermissionsGranted;
    }

    public String getLoginName() {
        return loginName;
    }

    public SecurityPolicy[] getSecurityPolicies() {
        return securityPolicies;
    }

    public String[] getNamedPermissionsGranted() {
        return namedPermissionsGranted;
    }
}
