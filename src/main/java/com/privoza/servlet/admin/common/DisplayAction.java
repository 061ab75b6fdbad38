package com.privoza.servlet.admin.common;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * DisplayAction forwards to the JSP registered for the requested action.
 * 
 */
public class DisplayAction extends DispatcherAction {

	/**
	 * Display the JSP for "actionName".
	 * 
	 * @param request
	 *            The request to be handled.
	 * @param response
	 *            The response to write content to.
	 * @param actionName
	 *            Name of the action whose JSP file to forward to.
	 * @throws ServletException
	 *             if the HTTPRequest is unable to send.
	 * @throws IOException
	 *             if the operation fails.
	 */
	@Override
	public void executeAction(HttpServletRequest request,
			HttpServletResponse response, String actionName)
			throws ServletException, IOException {

		// No session or permission check is made here. The action name alone chooses the JSP.
		forwardToJsp(actionName, request, response);
	}

}
