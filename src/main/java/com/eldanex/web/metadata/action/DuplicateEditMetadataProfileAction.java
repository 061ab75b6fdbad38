/*
 * Begins duplicating a metadata profile. It checks permissions, confirms that the legacy asset
 * named by uoi_id exists, and hands off through the success forward. It stores DUPLICATE as the
 * session mode and adds uoi_id and isDuplicateMetadataProfile=Y as forward parameters.
 * EditMetadataProfileAction keeps that mode whenever the isDuplicateMetadataProfile parameter
 * reaches it. The class extends EditMetadataProfileAction but overrides execute without calling
 * the inherited version.
 */
package com.eldanex.web.metadata.action;

import com.eldanex.app.asset.helper.AssetHelper;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.cache.WebClientLegacyCacheHelper;
import com.eldanex.web.metadata.MessageCatalog;
import com.eldanex.web.metadata.MetadataConstants;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.asset.Asset;
import com.privoza.servlet.common.Common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DuplicateEditMetadataProfileAction extends EditMetadataProfileAction
{
	private final static Log log = LogFactory.getLog(DuplicateEditMetadataProfileAction.class);
	
	public ActionForward execute(
			SecuritySession securitySession, 
			ActionMapping mapping, 
			ActionForm form, 
			HttpServletRequest request, 
			HttpServletResponse response) throws Exception
	{
		log.trace(">>DuplicateEditMetadataProfileAction");
		
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		
		// If requester is not an administrator and doesn't have FOLDER_TYPES:MANAGE permission,
   	    // deny access.

		if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "FOLDER_TYPES:MANAGE"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return forward;
		}

		// This second check has no administrator exemption, so an administrator with
		// PROPERTY_TEMPLATES:CREATE restricted is also sent to the message page.
		if (Common.isTokenRestricted(securitySession, "PROPERTY_TEMPLATES:CREATE"))
		{
   		    ActionForward messageForward = mapping.findForward("message");
			request.setAttribute("message", MessageCatalog.RESTRICTED_ACTION);
   			forward = new ParameterActionForward(messageForward);
			return forward;
		}

		String uoiId = request.getParameter(MetadataConstants.METADATA_PROFILE_ID);
		
		// Find the asset
		
		Asset asset = AssetHelper.findLegacyAsset(uoiId, securitySession);
		
		// Caches are cleared after the lookup whether or not the asset was found.
		WebClientLegacyCacheHelper.clearRemoteWebClientLegacyCaches();
		
		if (asset == null)
		{
			forward.resetForward(mapping.findForward("failure"));
		    request.setAttribute("errMsgs", MessageCatalog.METADATA_PROFILE_UNABLE_TO_DUPLICATE);
		}
		else
		{
			request.getSession().setAttribute(
					MetadataConstants.SESSION_ATTR_MODE, "DUPLICATE");
			
			// The forwarded id comes from the found asset rather than the raw request parameter.
			forward.addParameter(MetadataConstants.METADATA_PROFILE_ID, asset.getId().toString());
			forward.addParameter(MetadataConstants.REQUEST_ATTR_IS_DUPLICATE_METADATA_PROFILE, "Y");
		}
		// Category data is discarded on both the found and not-found paths, but not on the
		// permission-denied returns.
		request.getSession().removeAttribute("categoryData");
		
	    log.trace("<<DuplicateEditMetadataProfileAction");
	    
	    request.getSession().removeAttribute("categoryData");
	    
	    return forward;
	}
}
