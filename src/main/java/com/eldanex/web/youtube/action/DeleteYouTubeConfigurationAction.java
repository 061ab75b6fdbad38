/*
 * Removes the YouTube mapping for the transformer named by the transformerInstanceId request
 * parameter, once the shared permission check passes. The outcome is reported only through the
 * infoMsgs or errMsgs request attribute. Apart from a failed permission check, the action returns
 * the "success" forward whether or not anything was deleted.
 */
package com.eldanex.web.youtube.action;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.export.youtube.services.YouTubeConfigurationServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;
import com.privoza.servlet.common.Common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteYouTubeConfigurationAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(DeleteYouTubeConfigurationAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		log.trace(">>DeleteYouTubeConfigurationAction");

		ActionForward forward = mapping.findForward("success");
		
		//Restrict user access permissions
		if ((!securitySession.isSystemAdministrator())
				&& (Common.isTokenRestricted(securitySession, "YOUTUBE_CONFIGURATION")))
		{
			forward = mapping.findForward("failure");
			request.setAttribute("errMsgs","You do not have permission to perform this action.");
			return forward;
		}
		
		String transformerInstId = request.getParameter("transformerInstanceId");
		// Used only to name the transformer in the confirmation message; it is not checked against
		// the id.
		String transformerName = request.getParameter("transformerName");
		// A blank or missing id skips the delete and sets no message at all.
		if(StringUtils.isNotBlank(transformerInstId))
		{
			log.debug("Deleting YouTube Mapping Linked to Transformer : "+transformerInstId);
			TeamsIdentifier transformerInstanceId = new TeamsIdentifier(transformerInstId);
			
			boolean success = false;
			// Any exception from the service is logged and leaves success false. So a thrown error
			// and a false return both lead to the same database error message below.
			try
			{
				success = YouTubeConfigurationServices.getInstance().deleteYouTubeMappingInfo(transformerInstanceId, securitySession);
			}
			catch (Exception e)
			{
				log.error(e);
			}
			if(success)
			{
				request.setAttribute("infoMsgs", "YouTube channel associated wth the Transformer '"+transformerName+"' has been successfully removed");
			}
			else
			{
				request.setAttribute("errMsgs", "A Database error has occurred. Please refer to Media Manager log for more details");
			}
		}

		log.trace("<<DeleteYouTubeConfigurationAction");
		return forward;
	}
}
