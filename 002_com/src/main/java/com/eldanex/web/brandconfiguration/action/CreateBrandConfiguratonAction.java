/*
 * Guards the create-brand-configuration page. It checks only that the session belongs to a system
 * administrator and does no other work, leaving the form and page to the mapping's success
 * forward.
 */
package com.eldanex.web.brandconfiguration.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CreateBrandConfiguratonAction extends BaseAbstractAction {
	private static final Log log = LogFactory
			.getLog(CreateBrandConfiguratonAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>CreateBrandConfiguratonAction");
		ActionForward forward = mapping.findForward("success");

		// A non-administrator gets the errMsgs request attribute set, and the method returns at
		// once without writing the closing trace log.
		if (!securitySession.isSystemAdministrator()) {

			mapping.findForward("failure");
			request.setAttribute("errMsgs",
					"You do not have permission to perform this action.");

			return forward;
		}
		
		log.trace("<<CreateBrandConfiguratonAction");
		return forward;
	}
}
