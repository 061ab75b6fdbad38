package com.privoza.servlet.security;

import java.io.Serializable;

/**
 * The security policies offered while importing or editing assets, each with whether the user
 * chose to apply it (the policy part of the user's selections).
 */
public class EditPolicyMemberUserSelection implements Serializable
{
    private PolicyMemberInfo[] infoList = new PolicyMemberInfo[0];

    public PolicyMemberInfo[] getInfoList()
    {
        return infoList;
    }

    public void setInfoList(PolicyMemberInfo[] infoList)
    {
        this.infoList = infoList;
    }
}
