/*
 * Only checks that the caller may manage brands before the create page is shown; it reads no form
 * data and calls no service. Permitted callers get the "success" forward and refused callers get
 * "failure" with an errMsgs text.
 */
package com.eldanex.web.brandconfiguration.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;
import com.privoza.servlet.common.Common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CreateBrandConfiguratonAction extends BaseAbstractAction {

	private static final Log log = LogFactory.getLog(CreateBrandConfiguratonAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		log.trace(">>CreateBrandConfiguratonAction");
		
		ActionForward forward = mapping.findForward("success");

		// A system administrator always passes. Anyone else is refused only when
		// Common.isTokenRestricted reports BRANDS:MANAGE as restricted for the session.
		if (!securitySession.isSystemAdministrator() &&
    			Common.isTokenRestricted(securitySession, "BRANDS:MANAGE")) {
    		
    		forward = mapping.findForward("failure");
    		request.setAttribute("errMsgs",
        					"You do not have permission to perform this action.");
    			
    		return forward;
    	}
		
		log.trace("<<CreateBrandConfiguratonAction");

		return forward;
	}
}
