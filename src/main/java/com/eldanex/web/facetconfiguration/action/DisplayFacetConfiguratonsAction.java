/*
 * Shows the list of facet configurations to system administrators, and sends other users to
 * "failure" with a permission message. It fetches the configurations from AssetSearchServices,
 * passing false as the first argument, and puts them on the DisplayFacetConfigurationsForm. It
 * then calls performCleanup on the Session held in the request under Common.TEAMS_SESSION. After
 * that it registers a new FacetConfigurationCleanup job, which removes the editing attributes
 * "facetFields" and "viewOnly" when it runs.
 */
package com.eldanex.web.facetconfiguration.action;

import com.eldanex.search.facet.FacetConfiguration;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.facetconfiguration.form.DisplayFacetConfigurationsForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayFacetConfiguratonsAction
	extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(DisplayFacetConfiguratonsAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		log.trace(">>DisplayFacetConfiguratonsAction");
		ActionForward forward = mapping.findForward("success");
		
		if (!securitySession.isSystemAdministrator())
		{
			forward = mapping.findForward("failure");
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return forward;
		}
		
		DisplayFacetConfigurationsForm facetConfigurationForm = (DisplayFacetConfigurationsForm)form;

		List<FacetConfiguration> facetConfigurations;
		
		facetConfigurations = AssetSearchServices.getInstance().retrieveFacetConfigurationList(false, securitySession);
		
		facetConfigurationForm.setFacetConfigurations(facetConfigurations);
		
		// performCleanup is called before the new job is added. The job registered here is meant
		// for a later cleanup run.
		Session teamsSession  = (Session)request.getAttribute(Common.TEAMS_SESSION);
		teamsSession.performCleanup(request.getSession());
		
		teamsSession.addCleanupJob( new FacetConfigurationCleanup("FacetConfigurationCleanup"));
		
		// This logs the whole list at info level, not trace.
		log.info("<<DisplayFacetConfiguratonsAction.......... " + facetConfigurations);
		
		return forward;
	}




	
}
