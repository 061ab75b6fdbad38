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
 * This action class is used to display the custom table editor
 */
public class  DisplayCustomTableEditorAction extends DispatcherAction
{
	private static final Log log = LogFactory.getLog(DisplayCustomTableEditorAction.class);
	
	/**
	 * Entry point for the executeAction.
	 * 
	 * @param  request		- Servlet request object
	 * @param  response		- Servlet response object
	 * @param  action		- Action name
	 * @throws ServletException
	 * @throws IOException
	 */
	@Override
	protected void executeAction(HttpServletRequest request ,HttpServletResponse response, String action)
			throws ServletException, IOException
	{
		log.trace(">>executeAction()");

		// A missing admin session sends the user to logout before any permission check.
		WebAdminSession was = super.getWebAdminSession( request);

		if( was == null)
		{
			log.error("No session found");
			super.setErrorMessage( request, "No session found.");
			super.forwardAction( "Logout", request, response);
			return;
		}
		
		was.getSecurityCtx();
		
		// The CUSTOM_TABLES:CONFIGURE token guards this editor; users restricted on it are logged
		// out, not just refused.
		if (Common.isTokenRestricted(was.getSession().getSecuritySession(), "CUSTOM_TABLES:CONFIGURE"))
		{
			log.error("Invalid request for metadata edit from user without permission");
			super.setErrorMessage( request, "You do not have Metadata administration access. See your Eldanex Administrator.");
			super.forwardAction( "Logout", request, response);
			
			return;
		}
		// Reached only with a session and without the restriction.
		this.forwardToJsp( "customTableEditorJsp", request, response);
		
		log.trace("<<executeAction()");
	}
}
