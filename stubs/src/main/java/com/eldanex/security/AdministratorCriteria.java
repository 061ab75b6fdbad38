/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.security;

/** A search for candidate administrators: 1 of security policies, 2 of user groups. */
public class AdministratorCriteria extends UserCriteria {
    public static final int SECURITY_POLICY_ADMINISTRATOR = 1;
    public static final int USER_GROUP_ADMINISTRATOR = 2;

    private int administratorType;

    public int getAdministratorType() {
        return administratorType;
    }

    public void setAdministratorType(int administratorType) {
        this.administratorType = administratorType;
    }
}
