package com.privoza.servlet.security;

import java.io.Serializable;

/**
 * The security policies a user is choosing for an asset (edit, import, bulk edit): each policy
 * with whether it is to be applied and whether the user may change its membership.
 */
public class EditPolicyMemberUserSelection implements Serializable {
    private PolicyMemberInfo[] infoList = new PolicyMemberInfo[0];

    public PolicyMemberInfo[] getInfoList() {
        return infoList;
    }

    public void setInfoList(PolicyMemberInfo[] infoList) {
        this.infoList = infoList;
    }
}
