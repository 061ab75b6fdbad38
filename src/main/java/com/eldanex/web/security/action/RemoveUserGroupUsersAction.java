/*
 * Removes one user from a user group. It validates the userId and userGroupId parameters and calls
 * UserGroupHelper to perform the removal. The outcome is reported through request attributes. Any
 * exception, including its own validation failures, switches the forward to "failure" instead of
 * propagating.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecuritySession;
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

public class RemoveUserGroupUsersAction extends BaseAbstractAction
{
    private static final Log log = LogFactory.getLog(RemoveUserGroupUsersAction.class);
    
    /**
     * Removes a user from a user group.
     *
     * @return ActionForward  In this case, "success", "failure"
     *
     */
    
    public ActionForward execute(SecuritySession securitySession,
                                 ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception
    {
    	log.trace(">>RemoveUserGroupUsersAction");
    	
    	// Starts on "success"; only the catch block below switches it to "failure".
    	ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

        UserGroupForm userGroupForm = (UserGroupForm)form;

        String userGroupId = request.getParameter("userGroupId");
        String userId = request.getParameter("userId");
        // Parameters for the Users page in view mode are added before validation, so they are set
        // on every path, with a null userGroupId added as is.
        forward.addParameter("userGroupId", userGroupId);
        forward.addParameter("page", "Users");
        forward.addParameter("mode", "view");
        
        // get the groupId and user to be deleted from the user group 
        // call the remove method of UserGroupHelper
        try
        {
            // userId is checked first, so a request missing both IDs fails with the user ID
            // message; the exception is caught below.
            if (userId == null)
            {
                log.error("Error in removing User from User Group: No user ID specified");
                throw new RecoverableException("Error in removing User from User Group: No user ID specified");
            }
            
            if (userGroupId == null)
            {
                log.error("Error in removing User from User Group: No group ID specified");
                throw new RecoverableException("Error in removing User from User Group: No group ID specified");
            }
            
            log.info("Removing user: " + userId + " from User Group: " + userGroupId);
            
            // The success message is set only after this call returns; if it throws, no infoMsgs
            // is added and the catch below sets errMsgs.
            UserGroupHelper.removeUserGroupUser(userGroupId, userId, securitySession);
            
            log.info("Removed user: " + userId + " from User Group: " + userGroupId + " successfully.");
            
            request.setAttribute("infoMsgs", "The user has been removed from the User Group.");
        }
        catch (Exception e)
        {
            log.error("Error in removing User from User Group", e);
            forward.resetForward(mapping.findForward("failure"));
            request.setAttribute("errMsgs", "Eldanex was unable to remove the user from the User Group.  " +
            		                        "Please try again later or contact the Eldanex administrator.");
        }
        
        log.trace("<<RemoveUserGroupUsersAction");
        
        return forward;
    }
}
