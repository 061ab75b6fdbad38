package com.eldanex.web.security.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.UserGroupHierarchy;
import com.eldanex.web.security.UserGroupStatus;
import com.eldanex.web.security.form.UserGroupHierarchyForm;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionMapping;

/**
 * Base for User Group actions. It keeps the edited group and its lock flag in the session under
 * "currentUserGroupStatus".
 */
public abstract class BaseUserGroupAction extends BaseAbstractAction {

    private static final Log log = LogFactory.getLog(BaseUserGroupAction.class);

    /**
     * Base constructor
     */
    public BaseUserGroupAction() {
    }

    /**
     * Called by any action wishing to set the current state of the User Group
     * tree
     */
    public void setCurrentUserGroupStatus(HttpServletRequest request, String userGroupId, boolean doLock, SecuritySession securitySession) throws BaseTeamsException, RecoverableException {
        HttpSession session = request.getSession();
        UserGroupStatus userGroupStatus = (UserGroupStatus)session.getAttribute("currentUserGroupStatus");
        if(userGroupStatus == null) {
            userGroupStatus = new UserGroupStatus();
            userGroupStatus.setId(userGroupId);
            userGroupStatus.setLocked(doLock);
        }
        // The stored id is compared before it is overwritten below. On first use both ids are
        // equal.
        if(hasStatusChanged(userGroupStatus, userGroupId, userGroupStatus.getId(), doLock)) {
            changeStatus(userGroupStatus, securitySession);
        }
        userGroupStatus.setId(userGroupId);
        userGroupStatus.setLocked(doLock);

        // Set the selectedUserGroupId
        UserGroupHierarchyForm userGroupHierarchyForm = (UserGroupHierarchyForm)session.getAttribute("userGroupHierarchyForm");
        if(userGroupHierarchyForm != null) {
            UserGroupHierarchy userGroupHierarchy = userGroupHierarchyForm.getUserGroupHierarchy();
            if(userGroupHierarchy != null) {
                userGroupHierarchy.setSelectedUserGroupId(userGroupId);
            }
        }
        // Reset userGroupHierarchyForm
        session.setAttribute("userGroupHierarchyForm", userGroupHierarchyForm);
        // Reset currentUserGroupStatus
        session.setAttribute("currentUserGroupStatus", userGroupStatus);
    }

    /**
     * method detecting if the status has changed.
     * @param userGroupStatus : previous User Group Status
     * @param newUserGroupId : new User Group ID
     * @param previousUserGroupId : previous User Group ID
     * @param doLock : must lock
     * @return boolean : true if the status has changed, false otherwise.
     */
    public boolean hasStatusChanged(UserGroupStatus userGroupStatus, String newUserGroupId, String previousUserGroupId, boolean doLock) {
        // A null group id always counts as a change and triggers a cancel of the stored group.
        if(newUserGroupId == null) {
            return true;
        }
        else {
            // True only when leaving a locked group for a different group without locking.
            // Example: locked "A", now "B", doLock false gives true.
            return (userGroupStatus.isLocked() && !doLock && newUserGroupId != null && !newUserGroupId.equals(previousUserGroupId));
        }
    }

    /**
     * Method changeStatus
     * @param userGroupStatus : the current status of the User Group
     * @param securitySession : current security session
     * @throws BaseTeamsException - thrown by the cancelUserGroup method
     */
    public void changeStatus(UserGroupStatus userGroupStatus, SecuritySession securitySession) throws BaseTeamsException {
        log.info("Canceling edit of User Group: " + userGroupStatus.getId());
        UserGroupHelper.cancelUserGroup(userGroupStatus.getId(), securitySession);
        log.info("Canceled edit of User Group: " + userGroupStatus.getId() + " successfully.");
    }

    /**
     * Called when user wishes to edit a User Group
     */
    public void lockUserGroup(HttpServletRequest request, ParameterActionForward forward,
            ActionMapping mapping, String userGroupId, SecuritySession securitySession) {
        // A lock failure is reported through the forward and request attributes rather than
        // thrown.
        try {
            log.info("Locking User Group: " + userGroupId);
            UserGroupHelper.lockUserGroup(userGroupId, securitySession);
            log.info("Locked User Group: " + userGroupId + " successfully.");
        }
        catch(BaseTeamsException e) {
            log.error("Error in locking User Group.", e);
            forward.resetForward(mapping.findForward("failure"));
            forward.addParameter("mode", "view");
            request.setAttribute("errMsgs", "The User Group could not be locked for editing.  Please try again later or contact the Eldanex administrator.");
        }
    }
}
