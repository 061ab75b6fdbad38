/*
 * Loads every brand configuration the service returns for the session, sorts them by numeric id in
 * ascending order and hands the list to the display form for the page to render. A
 * non-administrator gets an error message instead, and the list is never loaded.
 */
package com.eldanex.web.brandconfiguration.action;

import com.eldanex.branding.Branding;
import com.eldanex.branding.services.BrandingServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.brandconfiguration.form.DisplayBrandConfigurationsForm;
import com.eldanex.web.struts.BaseAbstractAction;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayBrandConfiguratonsAction extends BaseAbstractAction {
	private static final Log log = LogFactory
			.getLog(DisplayBrandConfiguratonsAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>DisplayBrandConfiguratonsAction");
		ActionForward forward = mapping.findForward("success");

		if (!securitySession.isSystemAdministrator()) {

			mapping.findForward("failure");
			request.setAttribute("errMsgs",
					"You do not have permission to perform this action.");

			return forward;
		}

		// The mapping must bind a DisplayBrandConfigurationsForm, or this cast throws
		// ClassCastException.
		DisplayBrandConfigurationsForm brandConfigurationForm = (DisplayBrandConfigurationsForm) form;

		List<Branding> brandings = BrandingServices.getInstance()
				.retrieveAllBrandings(securitySession);

		// sort Branding List based on BId
		Collections.sort(brandings, new Comparator<Branding>() {
			@Override
			public int compare(Branding b1, Branding b2) {
				if (b1 != null && b2 != null && b1.getId() != null
						&& b2.getId() != null) {
					// Ids are compared as numbers, not text: "9" sorts before "10", where string
					// order would put "10" first. A non-numeric id makes Long.valueOf throw
					// NumberFormatException out of the sort.
					long bId1 = Long.valueOf(b1.getId().asString()).longValue();
					long bId2 = Long.valueOf(b2.getId().asString()).longValue();
					if (bId1 < bId2) {
						return -1;
					} else if (bId1 > bId2) {
						return 1;
					}
				}
				// Equal ids, and any pair where a branding or its id is null, compare as equal.
				return 0;
			}
		});

		brandConfigurationForm.setBrandConfigurations(brandings);

		log.trace("<<DisplayBrandConfiguratonsAction");
		return forward;
	}
}
