/*
 * Fills the manage-page form with the current metadata profiles, then clears session data left by
 * earlier profile editing or import template work. The form must be a MetadataProfilesForm, or the
 * cast fails. After the permission check, profiles come from MetadataProfileHelper. The session
 * object found in the request under Common.TEAMS_SESSION runs its general cleanup, and an
 * ImportTemplateCleanup with a fixed id runs after it on the same HttpSession.
 */
package com.eldanex.web.metadata.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadata.form.MetadataProfilesForm;
import com.eldanex.web.metadata.helper.MetadataProfileHelper;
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

public class DisplayMetadataProfilesAction extends BaseAbstractAction
{
	private final static Log log = LogFactory.getLog(DisplayMetadataProfilesAction.class);
	/**
	 * Fixed identifier passed to the ImportTemplateCleanup constructor on each display.
	 */
	private static final String ImportTemplateCleanupID = "ImportTemplateCleanup";

	public ActionForward execute(
			SecuritySession securitySession, 
			ActionMapping mapping, 
			ActionForm form, 
			HttpServletRequest request, 
			HttpServletResponse response) throws Exception
	{
		log.trace(">>DisplayMetadataProfilesAction");

		ActionForward forward = mapping.findForward("success");
		
		// If requester is not an administrator and doesn't have FOLDER_TYPES:MANAGE permission,
   	    // deny access.

		if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "FOLDER_TYPES:MANAGE"))
		{
			// A denied request still goes to the success forward with the message set, and the
			// profile list is not loaded.
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return forward;
		}
		
		MetadataProfilesForm metadataProfilesForm = (MetadataProfilesForm)form;
		metadataProfilesForm.setMetadataProfiles(
				MetadataProfileHelper.retrieveMetadataProfiles(securitySession));
		
		// Clean up the session
		
		Session teamsSession = (Session) request.getAttribute(Common.TEAMS_SESSION);
		
		  // Depends on the request attribute Common.TEAMS_SESSION having been set before this
		  // action runs. If it is absent, the cast yields null and this call throws
		  // NullPointerException.
		  teamsSession.performCleanup(request.getSession());
		  
		// Clean up import template data
		  
		  ImportTemplateCleanup importTemplateCleanup = new ImportTemplateCleanup(ImportTemplateCleanupID);
		  // Runs after the general cleanup and uses the same session object and HttpSession.
		  importTemplateCleanup.cleanup(teamsSession, request.getSession());
		
		log.trace("<<DisplayMetadataProfilesAction");
		
		return forward;
	}
}
