package com.eldanex.web.security.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.SecurityPolicyStatus;
import com.eldanex.web.security.UserGroupHierarchy;
import com.eldanex.web.security.form.UserGroupHierarchyForm;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionMapping;

/**
 * <p/>
 * The parent Action class of many other Security Policy actions.
 */
public abstract class BaseSecurityPolicyAction extends BaseAbstractAction {
    private static final Log log = LogFactory.getLog(BaseSecurityPolicyAction.class);


    /**
     * Sets the current SecurityPolicyStatus in the session after checking whether
     * it has changed from the previous status.  If it is changed from the
     * previous status (and is currently locked), then change status calls
     * will be made in order to reflect the change of status (ie- canceling
     * the Edit Lock on the Security Policy).  Either way, the current status
     * is reset to the parameters passed to this method.
     *
     * @param request             The HttpServletRequest
     * @param securityPolicyId    The ID of the currently selected Security Policy
     * @param userGroupId         The ID of the currently selected User/Group
     * @param doLock              Whether the currently selected Security Policy should be locked
     * @param securitySession     The SecuritySession
     * @throws com.eldanex.common.exception.BaseTeamsException
     * @throws com.eldanex.common.exception.RecoverableException
     *
     */

    public void setCurrentSecurityPolicyStatus(HttpServletRequest request,
                                               String securityPolicyId, String userGroupId, boolean doLock,
                                               SecuritySession securitySession) throws BaseTeamsException, RecoverableException {

        // getSession() creates a session when none exists, so the attribute lookups below never
        // run against a null session.
        HttpSession httpSession = request.getSession();
        SecurityPolicyStatus securityPolicyStatus = (SecurityPolicyStatus) httpSession.getAttribute("currentSecurityPolicyStatus");

        // On the first call in a session there is no stored status, so one is built from the
        // incoming arguments. Its previous user group then equals the new one, so the change check
        // below can fire only when userGroupId is null.
        if (securityPolicyStatus == null) {
            securityPolicyStatus = new SecurityPolicyStatus();
            securityPolicyStatus.setUserGroupId(userGroupId);
            securityPolicyStatus.setSecurityPolicyId(securityPolicyId);
            securityPolicyStatus.setLocked(doLock);
        }

        // This must run before the setters below overwrite the stored user group. The check
        // compares the incoming user group with the one recorded by the previous call, and the
        // lock must be released before the status is reused for a different user group.
        if (hasStatusChanged(securityPolicyStatus, userGroupId, securityPolicyStatus.getUserGroupId(), doLock)) {
            changeStatus(securityPolicyStatus, securitySession);
        }

        //Set the status parameters to the current param arguments that are passed in...
        securityPolicyStatus.setUserGroupId(userGroupId);
        // After this point the stored status always mirrors the latest arguments, whether or not a
        // cancel happened above.
        securityPolicyStatus.setSecurityPolicyId(securityPolicyId);
        securityPolicyStatus.setLocked(doLock);

        //Update the userGroupHierarchy in the User Group Hierarchy Form, too
        UserGroupHierarchyForm userGroupHierarchyForm = (UserGroupHierarchyForm) httpSession.getAttribute("userGroupHierarchyForm");
        // The form and its hierarchy may both be absent, for example before the hierarchy page has
        // been shown. In that case the selection is simply not synchronised.
        if (userGroupHierarchyForm != null) {
            UserGroupHierarchy userGroupHierarchy = userGroupHierarchyForm.getUserGroupHierarchy();
            if (userGroupHierarchy != null) {
                userGroupHierarchy.setSelectedUserGroupId(userGroupId);
            }
        }

        //re-set all the params back to the session
        httpSession.setAttribute("userGroupHierarchyForm", userGroupHierarchyForm);
        // The policy id is stored twice: once here as its own session attribute and once inside
        // the status object. Readers of either attribute see the same value after this call.
        httpSession.setAttribute("currentSecurityPolicyId", securityPolicyId);
        httpSession.setAttribute("currentSecurityPolicyStatus", securityPolicyStatus);
    }


    /**
     * Compares the current params passed in with the current Security Policy Status'
     * params to see if a status chang needs to occur.
     *
     * @param securityPolicyStatus        The current status of the Security Policy being viewed
     * @param newUserGroupId              The newly passed-in User/Group ID for comparison
     * @param previousUserGroupId         The current User/Group ID stored in the status
     * @param doLock                      Whether the Security Policy should be locked as the current status.
     * @return    AND this is logic: it returns true if the current status is locked AND it tries to change
     * to not be locked AND the requested new User/Group is not the same as the
     * current User/Group OR the User/Group hasn't been determined: this is in order
     * to indicate that in fact, editing is being canceled...
     */

    public boolean hasStatusChanged(
            SecurityPolicyStatus securityPolicyStatus,
            String newUserGroupId,
            String previousUserGroupId,
            boolean doLock) {


        // newUserGroupId == null is true when in fact, editing is being canceled:
        // return status changed:

        if (newUserGroupId == null)   //This is a cancelation of Edit
            return true;

        // This requires all three of the following: the stored status is locked, the caller is not
        // asking to keep the lock, and a different, non-null user group was requested. For
        // example, locked, doLock false, and a move from group 5 to group 7 returns true.
        // Re-selecting group 5 returns false. A null newUserGroupId has already returned true
        // above, even when nothing is locked.
        return (securityPolicyStatus.isLocked() && !doLock && ((newUserGroupId != null && !newUserGroupId.equals(previousUserGroupId))));
    }

    /**
     * Called after the status has changed from previous status params.  Will
     * unlock the Security Policy currently being viewed.
     *
     * @param securityPolicyStatus    The current Security Policy Status
     * @param securitySession         The SecuritySession
     * @throws com.eldanex.common.exception.BaseTeamsException
     */

    public void changeStatus(SecurityPolicyStatus securityPolicyStatus, SecuritySession securitySession) throws BaseTeamsException {
        // This can be reached when the status was never locked, through the null-user-group path.
        // The helper's cancel unlocks with failSilently set to true.
        log.info("Status of Security Policy has changed: Canceling edit of Security Policy: " + securityPolicyStatus.getSecurityPolicyId());

        // The String overload of cancelSecurityPolicy returns without calling the service when the
        // id is null or empty.
        SecurityPolicyHelper.cancelSecurityPolicy(securityPolicyStatus.getSecurityPolicyId(), securitySession);

        log.info("Status of Security Policy has changed: Canceled edit of Security Policy: " + securityPolicyStatus.getSecurityPolicyId() + " successfully.");

    }

    /**
     * Returns the current Security Policy Status' Security Policy ID
     * @param request    The HttpServletRequest
     * @return   The ID of the current Security Policy Status
     */

    public String getCurrentSecurityPolicyId(HttpServletRequest request) {
        HttpSession httpSession = request.getSession();
        SecurityPolicyStatus securityPolicyStatus = (SecurityPolicyStatus) httpSession.getAttribute("currentSecurityPolicyStatus");

        // This returns null when no status has been stored in this session yet, rather than
        // creating one.
        return (securityPolicyStatus == null) ? null : securityPolicyStatus.getSecurityPolicyId();
    }

    /**
     * Returns the current Security Policy Status' User/Group ID
     * @param request   The HttpServletRequest
     * @return   The ID of the current Security Policy Status
     */


    public String getCurrentSecurityPolicyUserGroupId(HttpServletRequest request) {
        HttpSession httpSession = request.getSession();
        SecurityPolicyStatus securityPolicyStatus = (SecurityPolicyStatus) httpSession.getAttribute("currentSecurityPolicyStatus");

        // As with the policy id, this returns null until setCurrentSecurityPolicyStatus has run in
        // this session.
        return (securityPolicyStatus == null) ? null : securityPolicyStatus.getUserGroupId();
    }

    /**
     * Will lock the passed in Security Policy from being edited by any other
     * UI edit calls.
     *
     * @param request           The HttpServletRequest
     * @param forward           The ParameterActionForward to be used
     * @param mapping           The ActionMapping object
     * @param securityPolicyId  The Security Policy ID to be locked
     * @param securitySession   The SecuritySession
     */

    public void lockSecurityPolicy(HttpServletRequest request, ParameterActionForward forward, ActionMapping mapping, String securityPolicyId, SecuritySession securitySession) {
        // A lock failure is not rethrown. Instead, the caller's forward is switched to the
        // "failure" mapping in view mode, with an error message on the request. Callers must
        // return the forward they passed in for this to take effect.
        try {
            log.info("Locking Security Policy: " + securityPolicyId);
            SecurityPolicyHelper.lockSecurityPolicy(securityPolicyId, securitySession);
            log.info("Locked Security Policy: " + securityPolicyId + " successfully.");

        } catch (BaseTeamsException e) {
            log.error("Error in locking Security Policy.", e);
            forward.resetForward(mapping.findForward("failure"));
            forward.addParameter("mode", "view");
            request.setAttribute("errMsgs", "The Security Policy could not be locked for editing.  Please try again later or contact the Acmecorp administrator.");
        }
    }

}
