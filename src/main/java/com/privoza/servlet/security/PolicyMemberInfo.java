package com.privoza.servlet.security;

import com.eldanex.security.SecurityPolicy;

import java.io.Serializable;

/**
 * This class contains state for indicating whether or not the user has
 * permission to edit security policy membership and whether the asset is
 * already a member of the policy.
 */
public class PolicyMemberInfo implements Serializable
{
    private SecurityPolicy policy;
    private boolean isEditable;
    private boolean isApplied;
    private boolean isToBeApplied;

    public PolicyMemberInfo()
    {
    }

    public boolean isApplied()
    {
        return isApplied;
    }

    public void setApplied(boolean applied)
    {
        isApplied = applied;
    }

    public boolean isEditable()
    {
        return isEditable;
    }

    public void setEditable(boolean editable)
    {
        isEditable = editable;
    }

    public boolean isToBeApplied()
    {
        return isToBeApplied;
    }

    public void setToBeApplied(boolean toBeApplied)
    {
        isToBeApplied = toBeApplied;
    }

    public SecurityPolicy getPolicy()
    {
        return policy;
    }

    public void setPolicy(SecurityPolicy policy)
    {
        this.policy = policy;
    }
}
