package com.privoza.servlet.admin.common;

import com.privoza.servlet.common.Common;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/**
 * DispatcherAction servers for basic operations, like action execution
 * forwarding to next action, + some custom methods allowing easier retrieval of
 * SecurityContext. -> From this methods we can keep separated SecurityContext
 * handling from the action execution.
 *
 */
public abstract class DispatcherAction {

    private static final Log log = LogFactory.getLog(DispatcherAction.class);
    /**
     * Error message key for request.
     */
    public static final String ERROR_MESSAGE = "errMsgs";
    /**
     * Info message key for request.
     */
    public static final String INFO_MESSAGE = "infoMsgs";
    /**
     * Error message for no permissions.
     */
    public static final String ERROR_MESSAGE_NOT_PERMISSION = "You do not have permission to perform this action.";

    /**
     * Constructor.
     */
    protected DispatcherAction() {
        log.debug("DispatcherAction constructor accessed.");
    }

    /**
     * Used to decide where to go next.
     *
     * @param request    The request to be handled.
     * @param response   The response to write content to.
     * @param actionName the JSP_ to look up.
     * @throws ServletException if it is unable to send with RequestDispatcher.
     * @throws IOException
     *
     */
    protected abstract void executeAction(HttpServletRequest request,
            HttpServletResponse response, String actionName)
            throws ServletException, IOException;

    /**
     * Forward the given urlStream to appropriate place.
     *
     * @param jspActionName Name of the JSP_ program to forward to.
     * @param request  The HTTP request object passed to doGet()
     * @param response The HTTP response object passed to doGet()
     * @throws ServletException if RequestDispatcher is unable to send.
     * @throws IOException
     */
    protected void forwardToJsp(String jspActionName, HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        // Root, ADMIN_JSP and mapped file are joined with a "/" only before the file. The root and
        // ADMIN_JSP must therefore carry their own separator between them.
        StringBuilder jspFile = new StringBuilder();
        jspFile.append(Common.getInstance().getAdminJspPath()).append(Common.ADMIN_JSP).append("/").append(DispatcherServlet.getJspFile(jspActionName));
        if (log.isDebugEnabled()) {
            log.debug("DispatcherAction::forwardToJsp - getAdminJspPath=" + Common.getInstance().getAdminJspPath());
            log.debug("DispatcherAction::forwardToJsp - ADMIN_JSP=" + Common.ADMIN_JSP + "/");
            log.debug("DispatcherAction::forwardToJsp - forwarding to JSP " + jspFile);

        }
        RequestDispatcher rd = request.getRequestDispatcher(jspFile.toString());
        // A forward keeps the same request, so messages set with setErrorMessage or setInfoMessage
        // reach the JSP. It fails if the response is already committed.
        rd.forward(request, response);
    }

    /**
     * Sets error message to request.
     *
     * @param request Request to set actionMessage to.
     * @param msg     Message to set.
     */
    protected void setErrorMessage(HttpServletRequest request, String msg)
            throws ServletException {
        if (log.isDebugEnabled()) {
            log.debug("DispatcherAction::setErrorMessage - error message is " + msg);
        }

        // Holds one message per request: a later call replaces an earlier one under the same key.
        request.setAttribute(ERROR_MESSAGE, msg);
    }

    /**
     * Sets info message to request.
     *
     * @param request Request to set actionMessage to.
     * @param msg     Info message to set.
     */
    protected void setInfoMessage(HttpServletRequest request, String msg)
            throws ServletException {
        if (log.isDebugEnabled()) {
            log.debug("DispatcherAction::setInfoMessage - info message is " + msg);
        }

        // Same rule as error messages: the last call wins.
        request.setAttribute(INFO_MESSAGE, msg);
    }

    /**
     * Forwards to URL with appropriate prefix, name and parameter constants.
     *
     * @param nextAction     JSP_ to forward to next time.
     * @param request        The request to execute.
     * @param response       The response to be written.
     * @throws ServletException if RequestDispatcher is unable to send.
     * @throws IOException
     */
    protected void forwardAction(String nextAction, HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        // Builds "/<servlet name>?action=<nextAction>", e.g. servlet "admin" with "Logout" gives
        // "/admin?action=Logout". On a forward these query parameters are merged with the original
        // request's parameters.
        String servletURL = new StringBuffer(300).append('/').
                append(Common.getInstance().getAdminServletName()).append('?').
                append("action").append('=').
                append(nextAction).toString();

        if (log.isDebugEnabled()) {
            log.debug("DispatcherAction::forwardAction - forwarding to URL " + servletURL);
        }

        RequestDispatcher rd = request.getRequestDispatcher(servletURL);
        rd.forward(request, response);
    }

    /**
     * Retrieve the TeamsSession ID associated with the HttpSession
     *
     * @return TeamsSession ID
     *
     */
    @SuppressWarnings("javadoc")
    protected int getTeamsSessionId(HttpServletRequest request) {
        // getSecurityContext returns null when there is no admin session, so this needs a
        // logged-in session.
        TSecCtx ctx = getSecurityContext(request);
		return ctx.getSessionId();
    }

    /**
     * Retrieve the WebAdminSession associated with the HttpSession
     *
     * @param request HttpServletRequest defining the HttpSession
     * @return the WebAdminSession associated with the HttpSession or null if none
     */
    protected WebAdminSession getWebAdminSession(HttpServletRequest request){
        WebAdminSession adminSession = null;

        // Passing false means that looking for an admin session never creates an HTTP session.
        HttpSession httpSession = request.getSession(false);
        if(httpSession != null) {
            adminSession = (WebAdminSession) httpSession.getAttribute("web_admin_session");
        }
        return adminSession;
    }

    /**
     * create a WebAdminSession and put it into the HttpSession
     *
     * @param request HttpServletRequest defining the HttpSession
     * @throws TeamsException
     *
     */
    protected void createWebAdminSession(HttpServletRequest request, TSecCtx tSecCtx)
            throws TeamsException {
        // Creates the HTTP session if needed. Any earlier admin session under this key is
        // replaced, and the key must match getWebAdminSession.
        HttpSession httpSession = request.getSession(true);
        WebAdminSession adminSession = new WebAdminSession(tSecCtx);
        httpSession.setAttribute("web_admin_session", adminSession);
    }


    /**
     * Retrieve the TSecCtx required for TEAMS API calls based on the
     * passed in HttpServletRequest
     *
     * @return TSecCtx
     *
     */
    protected TSecCtx getSecurityContext(HttpServletRequest request) {
        //get webAdminSession associated with the user
        WebAdminSession adminSession = getWebAdminSession(request);

        // Stays null when there is no admin session.
        TSecCtx tSecCtx = null;

        if (adminSession != null) {
            log.debug("DispatcherAction::getSecurityContext: retrieving security context from WebAdminSession...");
            tSecCtx = adminSession.getSecurityCtx();
         }

        return tSecCtx;
    }


}
