package com.privoza.servlet.security;

import java.io.Serializable;

/**
 * The security policies a user has picked on the security tab of an edit or import screen: one
 * PolicyMemberInfo per policy, kept in the user's selections between requests.
 */
public class EditPolicyMemberUserSelection implements Serializable
{
    private PolicyMemberInfo[] infoList;

    public PolicyMemberInfo[] getInfoList()
    {
        return infoList;
    }

    public void setInfoList(PolicyMemberInfo[] infoList)
    {
        this.infoList = infoList;
    }
}
