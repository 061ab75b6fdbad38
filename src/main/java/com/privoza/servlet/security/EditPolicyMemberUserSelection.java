package com.privoza.servlet.security;

import java.io.Serializable;

/**
 * The security part of a user's selections while editing or importing assets: for each security
 * policy the user may see, whether it is applied and whether it is to be applied.
 */
public class EditPolicyMemberUserSelection implements Serializable
{
    /**
     * Starts as an empty array, so getInfoList returns null only after setInfoList has been given
     * null.
     */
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
