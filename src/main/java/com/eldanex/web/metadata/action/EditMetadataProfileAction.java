/*
 * Loads a metadata profile for editing and redirects through the success forward. The redirect
 * carries PropertyEditServlet's edit-asset-info action code and a flag marking the request as a
 * profile edit. The profile is stored in the session under metadataProfile because a redirect
 * starts a new request, so request attributes would not survive. Any duplicate mode set earlier by
 * DuplicateEditMetadataProfileAction survives only when the isDuplicateMetadataProfile parameter
 * is present; otherwise it is cleared.
 */
package com.eldanex.web.metadata.action;

import com.eldanex.metadata.MetadataProfile;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadata.MessageCatalog;
import com.eldanex.web.metadata.MetadataConstants;
import com.eldanex.web.metadata.helper.MetadataProfileHelper;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.edit.PropertyEditServlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EditMetadataProfileAction extends BaseAbstractAction
{
	private final static Log log = LogFactory.getLog(EditMetadataProfileAction.class);
	
	public ActionForward execute(
			SecuritySession securitySession, 
			ActionMapping mapping, 
			ActionForm form, 
			HttpServletRequest request, 
			HttpServletResponse response) throws Exception
	{
		log.trace(">>EditMetadataProfileAction");
		
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		
		// If requester is not an administrator and doesn't have FOLDER_TYPES:MANAGE permission,
   	    // deny access.

		if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "FOLDER_TYPES:MANAGE"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return forward;
		}

		String uoiId = request.getParameter(MetadataConstants.METADATA_PROFILE_ID);
		
		// A null result sends the request to the failure forward with the edit failure message,
		// and no session state is changed.
		MetadataProfile metadataProfile = 
			MetadataProfileHelper.retrieveMetadataProfile(uoiId, securitySession);
		
		// If retrieve failed
		if (metadataProfile == null)
		{
			forward.resetForward(mapping.findForward("failure"));
		    request.setAttribute("errMsgs", MessageCatalog.METADATA_PROFILE_UNABLE_TO_EDIT);
		}
		else
		{
			request.getSession().setAttribute(
					MetadataConstants.SESSION_ATTR_METADATA_PROFILE, metadataProfile);
			
			// Only the parameter's presence is checked, so any value, even an empty one, keeps the
			// duplicate mode.
			if (request.getParameter(MetadataConstants.REQUEST_ATTR_IS_DUPLICATE_METADATA_PROFILE) == null)
			{
			   request.getSession().removeAttribute(MetadataConstants.SESSION_ATTR_MODE);
			}
			
			forward.addParameter("action", Integer.toString(PropertyEditServlet.ACT_EDIT_ASSET_INFO));
			forward.addParameter(MetadataConstants.REQUEST_ATTR_IS_METADATA_PROFILE, "TRUE");
			// Passes the raw uoi_id parameter on unchanged to the redirect target.
			forward.addParameter(MetadataConstants.METADATA_PROFILE_ID, uoiId);
			// With a redirect, these parameters become part of the new request, while the profile
			// travels in the session.
			forward.setRedirect(true);
		}
		// Category data is cleared on both the success and failure paths, but not when permission
		// is denied.
		request.getSession().removeAttribute("categoryData");
		
	    log.trace("<<EditMetadataProfileAction");
	    request.getSession().removeAttribute("categoryData");
	    
	    return forward;
	}	
}
