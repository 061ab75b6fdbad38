/*
 * Guards the metadata editor page. It looks up the admin web session for the request and forwards
 * to the metaEditorJsp view only when a session exists and the METADATA:CONFIGURE token is not
 * restricted for that session; each failed check sets an error message, hands the request to the
 * Logout action and returns so that no second forward is attempted.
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
 * Action class to display the editor 
 */
public class  DisplayEditorAction extends DispatcherAction
{
	
	private static final Log log = LogFactory.getLog(DisplayEditorAction.class);
	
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

		WebAdminSession was = super.getWebAdminSession( request);

		// With no session there is no security session to check, so the request ends here; the
		// return keeps the code below from dereferencing null.
		if( was == null)
		{
			log.error("No session found");
			super.setErrorMessage( request, "No session found.");
			super.forwardAction( "Logout", request, response);
			return;
		}
		
		was.getSecurityCtx();
		
		// A restricted token means the user lacks the configure right for metadata, which is
		// treated like a missing session: error message, then Logout.
		if (Common.isTokenRestricted(was.getSession().getSecuritySession(), "METADATA:CONFIGURE"))
		{
			log.error("Invalid request for metadata edit from user without permission");
			super.setErrorMessage( request, "You do not have Metadata administration access. See your Eldanex Administrator.");
			super.forwardAction( "Logout", request, response);
			
			return;
		}
		this.forwardToJsp( "metaEditorJsp", request, response);
		
		log.trace("<<executeAction()");
	}
}
