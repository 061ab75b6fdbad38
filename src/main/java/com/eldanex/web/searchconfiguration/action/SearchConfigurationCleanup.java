package com.eldanex.web.searchconfiguration.action;

import com.eldanex.web.security.UserGroupHierarchy;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import javax.servlet.http.HttpSession;

/**
 * Cleans up after the search configurations pages when the session ends or the user leaves them: resets
 * the user group hierarchy they showed.
 */
public class SearchConfigurationCleanup extends TeamsCleanup {
    private UserGroupHierarchy userGroupHierarchy;

    public SearchConfigurationCleanup(String id) {
        super(id);
    }

    public UserGroupHierarchy getUserGroupHierarchy() {
        return userGroupHierarchy;
    }

    public void setUserGroupHierarchy(UserGroupHierarchy userGroupHierarchy) {
        this.userGroupHierarchy = userGroupHierarchy;
    }

    public void cleanup(Session teamsSession, HttpSession httpSession) {
        if (userGroupHierarchy != null) {
            userGroupHierarchy.reset();
        }
    }
}
