/*
 * Fills the BrandConfigurationForm with a stored branding's fields so the edit or view page can
 * show them, for system administrators only. The id comes from the "brandConfigId" request
 * parameter and is cleaned with the servlet's XSS cleaner, then kept in both the request and the
 * session. The "type" parameter is echoed to the page and, unless it is "view", clears the
 * session's viewOnly flag.
 */
package com.eldanex.web.brandconfiguration.action;

import com.eldanex.branding.Branding;
import com.eldanex.branding.services.BrandingServices;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.brandconfiguration.form.BrandConfigurationForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.privoza.servlet.common.TeamsServlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowBrandConfiguratonAction extends BaseAbstractAction {
	private static final Log log = LogFactory
			.getLog(ShowBrandConfiguratonAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>ShowBrandConfiguratonAction");
		ActionForward forward = mapping.findForward("success");

		if (!securitySession.isSystemAdministrator()) {

			forward = mapping.findForward("failure");
			request.setAttribute("errMsgs",
					"You do not have permission to perform this action.");

			return forward;
		}
		
		BrandConfigurationForm brandConfigurationForm = (BrandConfigurationForm) form;

		String brandConfigId = request.getParameter("brandConfigId");

		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();

		String type = request.getParameter("type");

		brandConfigId = cleaner.clean(brandConfigId);
		type = cleaner.clean(type);
		// A missing type leaves viewOnly untouched, and so does "view"; any other value, such as
		// "edit", removes it.
		if (type != null && !"view".equals(type)) {
			request.getSession().removeAttribute("viewOnly");
		}

		request.setAttribute("type", type);

		Branding brandConfiguration = BrandingServices.getInstance()
				.retrieveBrandingById(new TeamsIdentifier(brandConfigId),
						securitySession);

		// The form id is a Long, so the stored id string must parse as a number or Long.valueOf
		// throws NumberFormatException.
		brandConfigurationForm.setId(Long.valueOf(brandConfiguration.getId()
				.asString()));
		brandConfigurationForm.setName(brandConfiguration.getName());
		brandConfigurationForm.setDescription(brandConfiguration
				.getDescription());
		brandConfigurationForm.setFolder(brandConfiguration.getLocation());

		request.setAttribute("brandConfigId", brandConfigId);
		// It is also kept in the session so the id outlives this request.
		request.getSession().setAttribute("brandConfigId", brandConfigId);

		log.trace("<<ShowBrandConfiguratonAction");
		return forward;
	}
}
