/*
 * Prepares the create feature page. Users who are not system administrators and whose ROLE:MANAGE
 * token is restricted get an error message. Everyone else gets the page title, and both cases
 * reach the success forward.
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
 * Action to create a Feature
 */
public class CreateFETAction extends BaseAbstractAction {

	/** Logger for this class */
	private static final Log log = LogFactory.getLog(CreateFETAction.class);
	
	
	
	public ActionForward execute(
			SecuritySession securitySession,
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws Exception {
		ParameterActionForward forward = new ParameterActionForward(mapping
				.findForward("success"));
		
		log.trace(">>CreateFETAction");
		
		// Access needs system administrator rights or a ROLE:MANAGE token that is not restricted;
		// failing both, the same success forward is returned, carrying only the error message and
		// no title.
		if(!securitySession.isSystemAdministrator()&&Common.isTokenRestricted(
				securitySession, "ROLE:MANAGE"))
		{
			request.setAttribute("errMsgs",
					"You do not have permission to perform this action.");
			log.error("Invalid action! You do not have permission to perform this action...");
			
			return forward;
			
			}
		
		// The title is all the page needs; nothing is loaded here.
		request.setAttribute("template_title", 
				RoleManagerConstants.CREATE_FET_TITLE);
		
		log.trace("<<CreateFETAction");

		return forward;
}
}
