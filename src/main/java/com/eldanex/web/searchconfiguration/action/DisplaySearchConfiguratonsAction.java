/*
 * A Struts action that shows the search configuration list to a system administrator and registers
 * a cleanup job on the application session. Users who are not administrators get the failure
 * forward and an error message. For administrators, the form receives the list from
 * AssetSearchServices. Then the cleanup jobs already registered on the application session are run
 * against the HTTP session, and a new SearchConfigurationCleanup job is added for a later
 * performCleanup call.
 */
package com.eldanex.web.searchconfiguration.action;

import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.searchconfiguration.form.DisplaySearchConfigurationsForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplaySearchConfiguratonsAction extends BaseAbstractAction {
	private static final Log log = LogFactory.getLog(DisplaySearchConfiguratonsAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		log.trace(">>DisplaySearchConfiguratonsAction");
		ActionForward forward = mapping.findForward("success");

		// validate to check whether the user has permission to access this module.
		if (!securitySession.isSystemAdministrator()) {
			forward = mapping.findForward("failure");
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return forward;
		} else {
			// The cast needs the mapping to be configured with DisplaySearchConfigurationsForm;
			// any other form type throws ClassCastException.
			DisplaySearchConfigurationsForm searchConfigurationForm = (DisplaySearchConfigurationsForm) form;
			searchConfigurationForm.setSearchConfigurations(AssetSearchServices.getInstance()
					.retrieveSearchConfigurationList(true, securitySession));

		}
		log.trace("<<DisplayMetadataProfilesAction");

		// The application session is read from a request attribute that must already be set in
		// this request. This point is reached only by administrators, because the failure branch
		// returns earlier.
		Session teamsSession = (Session) request.getAttribute(Common.TEAMS_SESSION);
		// Cleanup runs before the new job is added, so the job registered on the next line is not
		// run in this same request.
		teamsSession.performCleanup(request.getSession());
		teamsSession.addCleanupJob(new SearchConfigurationCleanup("SearchConfigurationCleanup"));

		log.trace("<<DisplaySearchConfiguratonsAction");
		return forward;
	}
}
