package com.eldanex.web.security.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.SecurityPolicyStatus;
import com.eldanex.web.security.UserGroupHierarchy;
import com.eldanex.web.security.form.UserGroupHierarchyForm;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.view.action.BaseViewAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionMapping;

/**
 * Base for Security Policy actions. It keeps the edited policy and user group in the session under
 * "currentSecurityPolicyStatus" and cancels a pending edit when the user leaves it.
 */
public abstract class BaseSecurityPolicyAction extends BaseViewAction {

    private static final Log log = LogFactory.getLog(BaseSecurityPolicyAction.class);

    /**
     * Base constructor
     */
    public BaseSecurityPolicyAction() {
    }

    /**
     * Called by any action wishing to set the current state of the Security Policy
     * tree
     */
    public void setCurrentSecurityPolicyStatus(HttpServletRequest request, String securityPolicyId, String userGroupId, boolean doLock, SecuritySession securitySession) throws BaseTeamsException, RecoverableException {
        HttpSession session = request.getSession();
        SecurityPolicyStatus securityPolicyStatus = (SecurityPolicyStatus)session.getAttribute("currentSecurityPolicyStatus");
        // On first use the status is seeded with the incoming values. The change check below then
        // compares the group id with itself.
        if(securityPolicyStatus == null) {
            securityPolicyStatus = new SecurityPolicyStatus();
            securityPolicyStatus.setUserGroupId(userGroupId);
            securityPolicyStatus.setSecurityPolicyId(securityPolicyId);
            securityPolicyStatus.setLocked(doLock);
        }
        // The previous group id is read before the setters below overwrite it. Reordering these
        // lines would hide every change.
        if(hasStatusChanged(securityPolicyStatus, userGroupId, securityPolicyStatus.getUserGroupId(), doLock)) {
            // If changeStatus throws, the status and session attributes below are left as they
            // were.
            changeStatus(securityPolicyStatus, securitySession);
        }
        securityPolicyStatus.setUserGroupId(userGroupId);
        securityPolicyStatus.setSecurityPolicyId(securityPolicyId);
        securityPolicyStatus.setLocked(doLock);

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
        // Reset currentSecurityPolicyId and currentSecurityPolicyStatus
        session.setAttribute("currentSecurityPolicyId", securityPolicyId);
        session.setAttribute("currentSecurityPolicyStatus", securityPolicyStatus);
    }

    /**
     * method detecting if the status has changed.
     * @param securityPolicyStatus : previous Security Policy Status
     * @param newUserGroupId : new User Group ID
     * @param previousUserGroupId : previous User Group ID
     * @param doLock : must lock
     * @return boolean : true if the status has changed, false otherwise.
     */
    public boolean hasStatusChanged(SecurityPolicyStatus securityPolicyStatus, String newUserGroupId, String previousUserGroupId, boolean doLock) {
        // A null new group id always counts as a change, even on first use, so a cancel is issued
        // for the stored policy id.
        if(newUserGroupId == null) {
            return true;
        }
        else {
            // True only when a locked edit is being left for a different, unlocked group. Example:
            // locked on "A", now viewing "B" with doLock false gives true. Staying on "A" gives
            // false.
            return (securityPolicyStatus.isLocked() && !doLock && newUserGroupId != null && !newUserGroupId.equals(previousUserGroupId));
        }
    }

    /**
     * Method changeStatus
     * @param securityPolicyStatus : the current status of the Security Policy
     * @param securitySession : current security session
     * @throws BaseTeamsException - thrown by the cancelSecurityPolicy method
     */
    public void changeStatus(SecurityPolicyStatus securityPolicyStatus, SecuritySession securitySession) throws BaseTeamsException {
        log.info("Status of Security Policy has changed: Canceling edit of Security Policy: " +
                securityPolicyStatus.getSecurityPolicyId());
        // Cancels the edit of the policy still stored in the status, which is the previous one,
        // since the status has not yet been updated.
        SecurityPolicyHelper.cancelSecurityPolicy(securityPolicyStatus.getSecurityPolicyId(), securitySession);
        log.info("Status of Security Policy has changed: Canceled edit of Security Policy: " +
                securityPolicyStatus.getSecurityPolicyId() + " successfully.");
    }

    /**
     * gets the current Security Policy Id from the session status
     * @param request
     * @return current Security Policy Id
     */
    public String getCurrentSecurityPolicyId(HttpServletRequest request) {
        // request.getSession() creates a session if none exists, so this never returns a null
        // session.
        HttpSession session = request.getSession();
        SecurityPolicyStatus securityPolicyStatus = (SecurityPolicyStatus)session.getAttribute("currentSecurityPolicyStatus");
        if(securityPolicyStatus == null) {
            return null;
        }

        return securityPolicyStatus.getSecurityPolicyId();
    }


    /**
     * gets the current Security Policy UserGroup Id from the session status
     * @param request
     * @return current Security Policy UserGroup Id
     */
    public String getCurrentSecurityPolicyUserGroupId(HttpServletRequest request) {
        HttpSession session = request.getSession();
        SecurityPolicyStatus securityPolicyStatus = (SecurityPolicyStatus)session.getAttribute("currentSecurityPolicyStatus");
        if(securityPolicyStatus == null) {
            return null;
        }

        return securityPolicyStatus.getUserGroupId();
    }

    /**
     * Called when user wishes to edit a Security Policy
     */
    public void lockSecurityPolicy(HttpServletRequest request, ParameterActionForward forward,
            ActionMapping mapping, String securityPolicyId, SecuritySession securitySession) {
        // A lock failure does not throw. The caller's forward is switched to "failure" in view
        // mode and an error message is set.
        try {
            log.info("Locking Security Policy: " + securityPolicyId);
            SecurityPolicyHelper.lockSecurityPolicy(securityPolicyId, securitySession);
            log.info("Locked Security Policy: " + securityPolicyId + " successfully.");
        }
        catch(BaseTeamsException e) {
            log.error("Error in locking Security Policy.", e);
            forward.resetForward(mapping.findForward("failure"));
            forward.addParameter("mode", "view");
            request.setAttribute("errMsgs", "The Security Policy could not be locked for editing.  Please try again later or contact the Eldanex administrator.");
        }
    }
}
