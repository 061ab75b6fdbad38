/*
 * Removes one administrator from a user group on request. The caller must be a system
 * administrator or a user group administrator; otherwise the "success" forward is returned with an
 * error message and nothing changes. The adminId and userGroupId parameters are validated, and
 * UserGroupHelper performs the removal. UserGroupAdministratorsManager is then told to drop that
 * user, keyed by the raw adminId string. Any exception in that sequence ends on the "failure"
 * forward with a generic message.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.security.form.UserGroupForm;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RemoveUserGroupAdminsAction extends BaseAbstractAction
{
    private static final Log log = LogFactory.getLog(RemoveUserGroupAdminsAction.class);
    
    /**
     * Removes an administrator from a user group.
     *
     * @return ActionForward  In this case, "success", "failure"
     *
     */
    
    public ActionForward execute(SecuritySession securitySession,
                                 ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception
    {
    	log.trace(">>RemoveUserGroupAdminsAction");
    	
    	// Starts on "success"; the catch block is the only place that switches it to "failure".
    	ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
        
        // make sure user has permission to do this
        if (!securitySession.isSystemAdministrator() && 
        		!UserGroupAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId().asString(), securitySession))
        {
        	request.setAttribute("errMsgs", "You do not have permission to perform this action.");
        	// A denied caller stays on the "success" forward with no navigation parameters added.
        	return forward;
        }
        
        UserGroupForm userGroupForm = (UserGroupForm)form;

        String userGroupId = request.getParameter("userGroupId");
        String adminId = request.getParameter("adminId");
        // These view-mode Administrators parameters are added up front, before the IDs are
        // checked, so a null userGroupId is still added when absent.
        forward.addParameter("userGroupId", userGroupId);
        forward.addParameter("page", "Administrators");
        forward.addParameter("mode", "view");
        
        // get the groupId and admin to be deleted from the user group 
        // call the remove method of UserGroupHelper
        try
        {
            // adminId is checked before userGroupId; the thrown RecoverableException is not
            // propagated but caught below, so both missing-ID cases end the same way as a helper
            // failure.
            if (adminId == null)
            {
                log.error("Error in removing Admin from User Group: No admin ID specified");
                throw new RecoverableException("Error in removing Admin from User Group: No admin ID specified");
            }
            
            if (userGroupId == null)
            {
                log.error("Error in removing Admin from User Group: No group ID specified");
                throw new RecoverableException("Error in removing Admin from User Group: No group ID specified");
            }
            
            log.info("Removing admin: " + adminId + " from User Group: " + userGroupId);
            
            UserGroupHelper.removeUserGroupAdministrator(userGroupId, adminId, securitySession);
            
            log.info("Removed admin: " + adminId + " from User Group: " + userGroupId + " successfully.");
            
            request.setAttribute("infoMsgs", "The administrator has been removed from the User Group.");
            
            // Runs only after the helper succeeds; this manager takes the ID as a plain string,
            // whereas the permission check above passes the session user's ID through asString().
            UserGroupAdministratorsManager.getInstance().removeUser(adminId);
        }
        catch (Exception e)
        {
            log.error("Error in removing Admin from User Group", e);
            forward.resetForward(mapping.findForward("failure"));
            request.setAttribute("errMsgs", "Eldanex was unable to remove the administrator from the User Group.  " +
            		                        "Please try again later or contact the Eldanex administrator.");
        }
        
        log.trace("<<RemoveUserGroupAdminsAction");
        
        return forward;
    }
}
