/*
 * Clears the import-template state kept for one session when cleanup runs. It resets the user
 * group hierarchy if one was set, then removes the session attributes for the selected user groups
 * map and the view-only flag, both of which UserGroupImportTemplateAction writes.
 */
package com.eldanex.web.metadata.action;

import com.eldanex.web.security.UserGroupHierarchy;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ImportTemplateCleanup extends TeamsCleanup {
    private static final Log log = LogFactory.getLog(ImportTemplateCleanup.class);

    /**
     * Optional: cleanup skips the reset while no hierarchy has been set.
     */
    private UserGroupHierarchy userGroupHierarchy;

    public ImportTemplateCleanup(String sessionId) {
        super(sessionId);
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
        // Once the map is removed, UserGroupImportTemplateAction starts a new one on its next
        // request and seeds it with user group 1.
        if (httpSession.getAttribute("importTemplateSelectedUserGroups") != null) {
            httpSession.removeAttribute("importTemplateSelectedUserGroups");
        }
        if (httpSession.getAttribute("viewOnly") != null) {
            httpSession.removeAttribute("viewOnly");
        }
    }

}
