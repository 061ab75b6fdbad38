/*
 * Handles a request to remove one administrator from a security policy. After checking that the
 * caller is a system administrator or a security policy administrator, it validates the adminId
 * and securityPolicyId parameters and asks SecurityPolicyHelper to remove the administrator. It
 * then drops that user from SecurityPolicyAdministratorsManager. Any exception in that sequence,
 * including the validation failures it throws itself, is caught and turned into the "failure"
 * forward with a generic error message, so the method returns a forward instead of propagating the
 * error.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.UserIdentifier;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.security.form.SecurityPolicyForm;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RemoveSecurityPolicyAdminsAction extends BaseAbstractAction
{
    private static final Log log = LogFactory.getLog(RemoveSecurityPolicyAdminsAction.class);
    
    /**
     * Removes an administrator from a security policy.
     *
     * @return ActionForward  In this case, "success", "failure"
     *
     */
    
    public ActionForward execute(SecuritySession securitySession,
                                 ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception
    {
    	log.trace(">>RemoveSecurityPolicyAdminsAction");
    	
    	// Defaults to "success"; only the catch block below switches it to "failure", and a denied
    	// caller also stays on "success".
    	ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
        
        // make sure user has permission to do this
        if (!securitySession.isSystemAdministrator() && 
        		!SecurityPolicyAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId(), securitySession))
        {
        	request.setAttribute("errMsgs", "You do not have permission to perform this action.");
        	return forward;
        }
        
        SecurityPolicyForm securityPolicyForm = (SecurityPolicyForm)form;

        String securityPolicyId = request.getParameter("securityPolicyId");
        String adminId = request.getParameter("adminId");
        // The navigation parameters are added before validation, so they are added even when the
        // removal later fails; a missing securityPolicyId is added as null.
        forward.addParameter("securityPolicyId", securityPolicyId);
        forward.addParameter("page", "Administrators");
        forward.addParameter("mode", "view");
        
        // get the security policy ID and admin to be deleted from the security policy
        // call the remove method of SecurityPolicyHelper
        try
        {
            // The adminId check comes first, so a request missing both IDs fails on the admin ID;
            // these exceptions are caught by the block below like any other failure.
            if (adminId == null)
            {
                log.error("Error in removing Admin from Security Policy: No admin ID specified");
                throw new RecoverableException("Error in removing Admin from Security Policy: No admin ID specified");
            }
            
            if (securityPolicyId == null)
            {
                log.error("Error in removing Admin from Security Policy: No group ID specified");
                throw new RecoverableException("Error in removing Admin from Security Policy: No group ID specified");
            }
            
            log.info("Removing admin: " + adminId + " from Security Policy: " + securityPolicyId);
            
            SecurityPolicyHelper.removeSecurityPolicyAdministrator(securityPolicyId, adminId, securitySession);
            
            log.info("Removed admin: " + adminId + " from Security Policy: " + securityPolicyId + " successfully.");
            
            request.setAttribute("infoMsgs", "The administrator has been removed from the Security Policy.");
            
            // The manager is updated only after the helper call succeeds, so a failed removal
            // leaves its entry in place; if this call itself throws, the request already holds the
            // success message and also receives the error message from the catch block.
            SecurityPolicyAdministratorsManager.getInstance().removeUser(new UserIdentifier(adminId));
        }
        catch (Exception e)
        {
            log.error("Error in removing Admin from Security Policy", e);
            forward.resetForward(mapping.findForward("failure"));
            request.setAttribute("errMsgs", "Eldanex was unable to remove the administrator from the Security Policy.  " +
            		                        "Please try again later or contact the Eldanex administrator.");
        }
        
        log.trace("<<RemoveSecurityPolicyAdminsAction");
        
        return forward;
    }
}
