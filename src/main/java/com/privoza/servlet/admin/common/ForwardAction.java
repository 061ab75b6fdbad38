package com.privoza.servlet.admin.common;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ForwardAction eliminates the need for multiple duplicated forward actions
 * allowing us to just use this action with parameter describe "to where do we
 * want to proceed".
 */
public class ForwardAction extends DispatcherAction {

    private static final Log log = LogFactory.getLog(ForwardAction.class);

    /**
     * Constructor. Inherit from DispatcherAction.
     */
    public ForwardAction() {
        super();
    }

    /**
     * Implements execute method. This implementation only forward to next
     * action.
     *
     * @param request
     *            The request to be handled.
     * @param response
     *            The response to write content to.
     * @param actionName
     *            JSP_ to look up.
     * @exception ServletException
     *                if it is unable to send with RequestDispatcher.
     * @exception IOException
     *                if the request cannot be handled.
     * 
     */
    @Override
    public void executeAction(HttpServletRequest request,
            HttpServletResponse response, String actionName)
            throws ServletException, IOException {

        WebAdminSession ws = super.getWebAdminSession(request);
		// A missing session raises ServletException here instead of sending the user to Logout.
		if (ws == null) {
            log.warn("Unable to retrieve session bean.");
            throw new ServletException("Unable to retrieve session bean.");
		}

		// Module data is cleared before forward_param is checked, so it is dropped even when the
		// forward then fails.
		ws.removeModuleData();

		// The parameter value becomes the next action name. A missing parameter is an error, but
		// an empty value is passed on unchanged.
		String nextAction = request.getParameter("forward_param");
		if (nextAction == null) {
            log.warn("Unable to retrive the forward parameter.");
            throw new ServletException("Enable to retrive forward parameter.");
		}

		forwardAction(nextAction, request, response);
	}
}
