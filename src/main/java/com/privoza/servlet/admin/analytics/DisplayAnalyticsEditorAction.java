package com.privoza.servlet.admin.analytics;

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
 * Shows the analytics editor only to a logged-in user who is not restricted from the
 * ANALYTICS:CONFIGURE token.
 */
public class DisplayAnalyticsEditorAction extends DispatcherAction {

    private static final Log log = LogFactory.getLog(DisplayAnalyticsEditorAction.class);

	/**
	 * Used to decide where to go next.
	 *
	 * @param request    The request to be handled.
	 * @param response   The response to write content to.
	 * @param action the JSP_ to look up.
	 * @throws ServletException if it is unable to send with RequestDispatcher.
	 * @throws IOException
	 *
	 */
	@Override
	protected void executeAction(HttpServletRequest request, HttpServletResponse response,
		String action) throws ServletException, IOException
	{

        log.trace(">>executeAction()");
		WebAdminSession was = super.getWebAdminSession(request);
		// With no admin session the user goes to the Logout action with an error message rather
		// than getting an exception.
		if (was == null)
		{
			log.error("No session found");

			setErrorMessage(request, "No session found.");
			forwardAction("Logout", request, response);
			return;
		}

		was.getSecurityCtx();

		/*
		*  Check token "ANALYTICS:CONFIGURE"
		*/
		if (Common.isTokenRestricted(was.getSession().getSecuritySession(), "ANALYTICS:CONFIGURE") == true)
		{
			log.error("Invalid request for analytics configuration edit from user without permission");

			setErrorMessage(request, "You do not have Analytics Configuration administration access. See your Eldanex Administrator.");
			// A restricted user is also sent to Logout. The return after it keeps the editor JSP
			// from being forwarded as well.
			forwardAction("Logout", request, response);

			return;
		}

		// The action argument is not used, so this always shows the same editor JSP.
		forwardToJsp("analyticsEditorJsp", request, response);

        log.trace("<<executeAction()");

	}
 }
