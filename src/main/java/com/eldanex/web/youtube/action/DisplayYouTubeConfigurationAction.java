/*
 * Loads the YouTube mapping list that retrieveYouTubeMappingInfo returns for the session and
 * stores it on YouTubeConfigurationsForm for the configuration page. Before that it runs the same
 * permission check as the other YouTube actions. A user who fails the check gets the "failure"
 * forward with a message in errMsgs, and the service is not called.
 */
package com.eldanex.web.youtube.action;

import com.eldanex.export.youtube.YouTubeAuthCredentials;
import com.eldanex.export.youtube.services.YouTubeConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.youtube.form.YouTubeConfigurationsForm;
import com.privoza.servlet.common.Common;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayYouTubeConfigurationAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(DisplayYouTubeConfigurationAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		log.trace(">>DisplayYouTubeConfigurationAction");

		ActionForward forward = mapping.findForward("success");
		// The cast requires the mapping to supply a YouTubeConfigurationsForm as this action's
		// form; any other form type throws ClassCastException.
		YouTubeConfigurationsForm youTubeConfigurationsForm = (YouTubeConfigurationsForm) form;
		
		//Restrict user access permissions
		if ((!securitySession.isSystemAdministrator())
				&& (Common.isTokenRestricted(securitySession, "YOUTUBE_CONFIGURATION")))
		{
			forward = mapping.findForward("failure");
			request.setAttribute("errMsgs","You do not have permission to perform this action.");
			return forward;
		}

		List<YouTubeAuthCredentials> credentials = 	YouTubeConfigurationServices.getInstance().retrieveYouTubeMappingInfo(securitySession);
		
		// The result is set on the form as returned, null or empty included. Unlike the create
		// action, nothing is checked before setting it.
		youTubeConfigurationsForm.setYouTubeAuthCredentials(credentials);

		log.trace("<<DisplayYouTubeConfigurationAction");
		return forward;
	}
}
