/*
 * Opens the custom table editor only for a user with a web admin session whose security session
 * does not restrict CUSTOM_TABLES:CONFIGURE. Either failed check logs an error, stores a message
 * for the user and forwards to the logout action, which ends the HTTP session and shows the login
 * page.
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
 * Display the Custom Table Editor.
 */
public class DisplayCustomTableEditorAction extends DispatcherAction {

	private static final Log log = LogFactory
			.getLog(DisplayCustomTableEditorAction.class);

	@Override
	protected void executeAction(HttpServletRequest request,
								 HttpServletResponse response, String action)
			throws ServletException, IOException {
		log.trace(">>executeAction()");

		// Check security session
		WebAdminSession was = super.getWebAdminSession(request);
		if (was == null) {
			log.error("No session found");
			setErrorMessage(request, "No session found.");
			forwardAction("Logout", request, response);
			// Returning right after each forward keeps the editor JSP from also being forwarded to
			// in the same request.
			return;
		}

		was.getSecurityCtx();

		// Check if user has access to custom table configuration
		if (Common.isTokenRestricted(was.getSession().getSecuritySession(),
				"CUSTOM_TABLES:CONFIGURE")) {
			log
					.error("Invalid request for metadata edit from user without permission");
			setErrorMessage(request,
					"You do not have Metadata administration access. See your Eldanex Administrator.");
			forwardAction("Logout", request, response);
			return;
		}

		// Forward to the custom table editor JSP
		forwardToJsp("customTableEditorJsp", request, response);

		log.trace("<<executeAction()");
	}

}
