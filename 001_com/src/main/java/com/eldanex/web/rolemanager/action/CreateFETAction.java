/*
 * Prepares the create-token page. It checks the caller's right to manage roles and puts either an
 * error message or the page title on the request. Both cases forward to "success", so the page
 * must handle the error attribute itself.
 */
package com.eldanex.web.rolemanager.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.rolemanager.RoleManagerConstants;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * CreateFETAction : this action prepares the page for creating a Function Enablement token<br>
 */

public class CreateFETAction extends BaseAbstractAction {

	private static final Log log = LogFactory.getLog( CreateFETAction.class );
	
	/**
	 * @see com.eldanex.web.struts.BaseAbstractAction#execute(com.eldanex.security.SecuritySession, org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	
	public ActionForward execute(SecuritySession securitySession, 
	                             ActionMapping mapping, 
	                             ActionForm form, 
		                         HttpServletRequest request, 
		                         HttpServletResponse response) 
	                      throws Exception {
		                            
	    // The forward is fixed before the check, and neither branch changes it.
	    ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		log.trace(">>CreateFETAction");
		
		// Denial needs both conditions: a system administrator always passes, and anyone else is
		// stopped only when the Common check reports the ROLE:MANAGE token as restricted.
		if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted (securitySession, "ROLE:MANAGE")) {
		    request.setAttribute("errMsgs", "You do not have permission to perform this action.");
		    log.error("Invalid action! You do not have permission to perform this action...");	  
		}
		else {
			// The title is set only on the allowed path, so a denied request renders without it.
			request.setAttribute("template_title", RoleManagerConstants.CREATE_FET_TITLE);
		}
		log.trace("<<CreateFETAction");
		return forward;
	
	}

}
