/*
 * Deletes one branding named by the brandConfigId request parameter after the same BRANDS:MANAGE
 * permission check the other brand actions use. Outcomes are reported through request attributes:
 * infoMsgs on success, and errMsgs with the "failure" forward when the service throws
 * BaseTeamsException. Exceptions of other types propagate out of execute.
 */
package com.eldanex.web.brandconfiguration.action;

import com.eldanex.branding.services.BrandingServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.brandconfiguration.MessageCatalog;
import com.eldanex.web.struts.BaseAbstractAction;
import com.privoza.servlet.common.Common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteBrandConfiguratonAction extends BaseAbstractAction {

	private static final Log log = LogFactory.getLog(DeleteBrandConfiguratonAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		log.trace(">>DeleteBrandConfiguratonAction");
		ActionForward forward = mapping.findForward("success");

		if (!securitySession.isSystemAdministrator() &&
    			Common.isTokenRestricted(securitySession, "BRANDS:MANAGE")) {
    		
    		forward = mapping.findForward("failure");
    		request.setAttribute("errMsgs",
        					"You do not have permission to perform this action.");
    			
    		return forward;
    	}
		
		// Used raw to build the identifier; this action does not clean or check its format.
		String brandConfigId = request.getParameter("brandConfigId");
		log.debug("Deleting Brand configuration with Id:" + brandConfigId);

		// When brandConfigId is absent, nothing is deleted and the failure forward is used.
		if (brandConfigId != null) {
			try {
				// deleteBranding receives the security session and may still reject the request.
				// Any BaseTeamsException it throws is caught below.
				BrandingServices.getInstance().deleteBranding(new TeamsIdentifier(brandConfigId), securitySession); 
				// Set only after deleteBranding returns normally, so the success message never
				// accompanies a failed delete.
				request.setAttribute("infoMsgs", MessageCatalog.DELETED_SUCESSFULLY);
			} catch (BaseTeamsException bte) {
				forward = mapping.findForward("failure");
				// The cause's message, when present, is shown instead of the
				// wrapper's.
				request.setAttribute("errMsgs", bte.getCause() != null ? bte.getCause().getMessage() : bte.getMessage());
			}
		} else {
			forward = mapping.findForward("failure");
		}

		log.trace("<<DeleteBrandConfiguratonAction");

		return forward;
	}
}
