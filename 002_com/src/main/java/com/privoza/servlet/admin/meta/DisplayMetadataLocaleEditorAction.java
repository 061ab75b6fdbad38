/*
 * Guards the metadata locale editor page. It forwards to metaLocaleEditorJsp only when the request
 * has an admin web session and the METADATA_LOCALE:CONFIGURE token is not restricted for it;
 * otherwise it sets an error message, forwards to the Logout action and returns before the view
 * forward.
 */
package com.privoza.servlet.admin.meta;

import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This action class is used to display the metadata locale editor
 */
public class  DisplayMetadataLocaleEditorAction extends DispatcherAction
{
	
	private static final Log log = LogFactory.getLog(DisplayMetadataLocaleEditorAction.class);
	/**
	 * Entry point for the executeAction.
	 * 
	 */
	@Override
	protected void executeAction(HttpServletRequest request ,HttpServletResponse response, String action)
			throws ServletException, IOException
	{
		log.trace(">>executeAction()");

		WebAdminSession was = super.getWebAdminSession( request);

		// The return after the Logout forward is required, or the token check below would run on a
		// null session.
		if( was == null)
		{
			log.error("No session found");
			super.setErrorMessage( request, "No session found.");
			super.forwardAction( "Logout", request, response);
			return;
		}
		
		was.getSecurityCtx();
		
		// The permission token here is specific to the locale editor and differs from the
		// METADATA:CONFIGURE token used by the main metadata editor.
		if (Common.isTokenRestricted(was.getSession().getSecuritySession(), "METADATA_LOCALE:CONFIGURE"))
		{
			log.error("Invalid request for metadata edit from user without permission");
			super.setErrorMessage( request, "You do not have Metadata administration access. See your Eldanex Administrator.");
			super.forwardAction( "Logout", request, response);
			
			return;
		}
		this.forwardToJsp( "metaLocaleEditorJsp", request, response);
		log.trace("<<executeAction()");
	}
}
