/*
 * Deletes one brand configuration by the id in the "brandConfigId" request parameter, for system
 * administrators only. The outcome goes back through request attributes, infoMsgs on success and
 * errMsgs on refusal or service failure, together with the mapping's "success" or "failure"
 * forward.
 */
package com.eldanex.web.brandconfiguration.action;

import com.eldanex.branding.services.BrandingServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.brandconfiguration.MessageCatalog;
import com.eldanex.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Delete Branding items / Configs
 */
public class DeleteBrandConfiguratonAction extends BaseAbstractAction {
	private static final Log log = LogFactory
			.getLog(DeleteBrandConfiguratonAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>DeleteBrandConfiguratonAction");
		ActionForward forward = mapping.findForward("success");

		if (!securitySession.isSystemAdministrator()) {

			forward = mapping.findForward("failure");
			request.setAttribute("errMsgs",
					"You do not have permission to perform this action.");

			return forward;
		}
		
		// The raw parameter string goes straight into the identifier, with no format check made
		// here.
		String brandConfigId = request.getParameter("brandConfigId");
		log.debug("Deleting Brand configuration with Id:" + brandConfigId);

		// With no "brandConfigId" parameter nothing is deleted and the failure forward is used.
		if (brandConfigId != null) {
			// Only BaseTeamsException is handled; any other exception from the delete leaves
			// execute unhandled.
			try {
				BrandingServices.getInstance().deleteBranding(
						new TeamsIdentifier(brandConfigId), securitySession);
				request.setAttribute("infoMsgs",
						MessageCatalog.DELETED_SUCESSFULLY);
			} catch (BaseTeamsException bte) {
				// A service failure switches to the failure forward. The wrapped cause's message
				// is preferred, so a wrapped exception shows its inner message rather than the
				// outer one.
				forward = mapping.findForward("failure");
				if (bte.getCause() != null) {
					request.setAttribute("errMsgs", bte.getCause().getMessage());
				} else {
					request.setAttribute("errMsgs", bte.getMessage());
				}
			}
		} else {
			forward = mapping.findForward("failure");
		}
		log.trace("<<DeleteBrandConfiguratonAction");
		return forward;
	}
}
