/*
 * Opens a security policy's Info page in edit mode. It first runs DisplaySecurityPolicyAction's
 * execute to load the policy and build the forward. Then, for system administrators and security
 * policy administrators, it adds the policy ID, mode and page to that forward and locks the policy
 * through lockSecurityPolicy.
 */
package com.eldanex.web.security.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.security.form.SecurityPolicyForm;
import com.eldanex.web.struts.ParameterActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EditSecurityPolicyInfoAction extends DisplaySecurityPolicyAction 
{
    private static final Log log = LogFactory.getLog (EditSecurityPolicyInfoAction.class);

    public ActionForward execute(SecuritySession securitySession,ActionMapping mapping, ActionForm form,
	HttpServletRequest request, HttpServletResponse response) throws Exception {
    
        log.trace(">>EditSecurityPolicyInfoAction");
        
		// The parent action runs before the permission check, so its loading and forward building
		// happen for every caller, and the cast requires it to return a ParameterActionForward.
		ParameterActionForward forward = (ParameterActionForward) super.execute(securitySession, mapping, form, request, response);
        
		if (!securitySession.isSystemAdministrator()
				&& !SecurityPolicyAdministratorsManager.getInstance().isAdministrator(
						securitySession.getUserId(), securitySession))
        {
        	request.setAttribute("errMsgs", "You do not have permission to perform this action.");
        }	
		else
		{
        
	        // security policy ID and mode and page to view
	        SecurityPolicyForm securityPolicyForm = (SecurityPolicyForm) form;
	        
	        String securityPolicyId = request.getParameter("securityPolicyId");
	        String mode = request.getParameter("mode"); 
	        String page = request.getParameter("page");

	        // A missing mode defaults to edit and a missing page to Info, while a missing policy
	        // ID is forwarded as null.
	        forward.addParameter("securityPolicyId", securityPolicyId);	
	        forward.addParameter("mode", (mode != null) ? mode : "edit");
	        forward.addParameter("page", (page != null) ? page : "Info");

	        // The lock is requested only on the administrator branch, after the parameters are
	        // added, using the same forward, mapping and policy ID.
	        lockSecurityPolicy(request, forward,mapping, securityPolicyId, securitySession);
	
	        log.trace("<<EditSecurityPolicyInfoAction");
		}
		
        return forward;
        
    }  
}
