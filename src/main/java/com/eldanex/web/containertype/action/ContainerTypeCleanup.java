package com.eldanex.web.containertype.action;

import javax.servlet.http.HttpSession;

import com.eldanex.web.containertype.ContainerTypeConstants;
import com.eldanex.web.security.UserGroupHierarchy;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

/**
 * Drops what the folder type pages keep in the HTTP session (the user groups picked for a type,
 * the view-only flag, the select-all-subgroups choice) when the user leaves them: the folder type
 * list registers it and it runs at the next cleanup of the session. It also resets the user group
 * hierarchy the pages showed.
 */
public class ContainerTypeCleanup extends TeamsCleanup
{
    /**
     * Set by the registering page and may stay null; cleanup checks for that.
     */
    private UserGroupHierarchy userGroupHierarchy;

    public ContainerTypeCleanup(String id)
    {
        super(id);
    }

    public UserGroupHierarchy getUserGroupHierarchy()
    {
        return userGroupHierarchy;
    }

    public void setUserGroupHierarchy(UserGroupHierarchy userGroupHierarchy)
    {
        this.userGroupHierarchy = userGroupHierarchy;
    }

    /**
     * Removing an absent attribute does nothing, so cleanup can run even if the pages never set
     * these attributes.
     */
    public void cleanup(Session session, HttpSession httpSession)
    {
        if (userGroupHierarchy != null)
        {
            userGroupHierarchy.reset();
        }
        httpSession.removeAttribute(ContainerTypeConstants.SELECTED_ALLOWED_USER_GROUPS);
        httpSession.removeAttribute(ContainerTypeConstants.IS_DEFAULT_USERGROUP_SELECTED);
        httpSession.removeAttribute(ContainerTypeConstants.VIEW_ONLY);
        // A literal key rather than a constant. It must match the name the pages store it under.
        httpSession.removeAttribute("container-type-select-all-subgroups");
    }
}
