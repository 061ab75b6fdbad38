/*
 * Runs as a TeamsCleanup to reset the user group hierarchy held by this object and to unlock the
 * user group being edited. The group is identified by the UserGroupStatus stored under
 * "currentUserGroupStatus" in the HTTP session. The hierarchy is supplied through the setter and
 * may be absent.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.UserGroupHierarchy;
import com.eldanex.web.security.UserGroupStatus;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Resets the user group hierarchy and unlocks the user group being edited in the session.
 */
public class UserGroupCleanup extends TeamsCleanup {
    private static final Log log = LogFactory.getLog(UserGroupCleanup.class);

    /**
     * Optional; a null value means cleanup skips the reset.
     */
    private UserGroupHierarchy userGroupHierarchy;

    public UserGroupHierarchy getUserGroupHierarchy() {
        return userGroupHierarchy;
    }

    public void setUserGroupHierarchy(UserGroupHierarchy userGroupHierarchy) {
        this.userGroupHierarchy = userGroupHierarchy;
    }

    public UserGroupCleanup(String id) {
        super(id);
    }

    @Override
    public void cleanup(Session session, HttpSession httpSession) {

        if (userGroupHierarchy != null) {
            userGroupHierarchy.reset();
        }

        // unlock
        final UserGroupStatus userGroupStatus = (UserGroupStatus)
            httpSession.getAttribute("currentUserGroupStatus");
        // The hierarchy reset above has already run, so returning here still leaves it cleared.
        if (userGroupStatus == null) {
            log.debug("skipping cleanup; userGroupStatus not found in session.");
            return;
        }
        final String id = userGroupStatus.getId();
        try {
            // The lock is released under a SecuritySession built from the session's security
            // context.
            UserGroupHelper.unlockUserGroup(id, new SecuritySession(session.getTSecCtx()));
        } catch (BaseTeamsException e) {
            log.error("Error in unlock of User Group", e);
            // Converted to RecoverableException, which must be unchecked because cleanup declares
            // no throws; other exceptions propagate as they are.
            throw new RecoverableException("Error in unlock of User Group");
        } finally {
            // Always removes the status, even after a failed unlock, so repeated cleanup calls
            // return early.
            httpSession.removeAttribute("currentUserGroupStatus");
        }
    }
}
