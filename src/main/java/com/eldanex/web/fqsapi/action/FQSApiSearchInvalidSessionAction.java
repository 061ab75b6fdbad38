package com.eldanex.web.fqsapi.action;

import com.privoza.servlet.common.Common;

import java.net.URLDecoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Forwards user to error display page for invalid session.
 */
public class FQSApiSearchInvalidSessionAction extends Action 
{
    /**
     * Log
     */
    private static final Log log =
        LogFactory.getLog(FQSApiSearchInvalidSessionAction.class);

    /**
     * The default jspfile name used to forward to if the jspfile parameter is
     * missing.
     */
    private static final String defaultJspfile = "error.jsp";

    /**
     * JSP directory path.
     */
    private static final String JSP_DIR =
        Common.getInstance().getJspPath() + Common.FQSAPI_JSP;

    /**
     * Use this message to display to the user in the no session window.
     */
    private static final String NO_SESSION_ERROR = "Eldanex login failed";

    /**
     * Message
     */
    private static final String MESSAGE_ATTRIBUTE = "message";

    /**
     * Handles invalid session state for FQS Search operations.
     * 
     * @param mapping The ActionMapping used to select this instance
     * @param form The ActionForm used to receive parameters
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     * 
     * @return Display the error.jsp page with an error message.
     * 
     * @exception Exception If business system exception occurs
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception 
    {
        log.trace(">>>FQSApiSearchInvalidSessionAction.execute");

        String jspfile = request.getParameter("jspfile");
        log.debug("jspfile parameter is " + jspfile);
        // A missing, empty or invalid jspfile falls back to error.jsp instead of failing, so this
        // action always forwards to some page.
        if ((jspfile == null) || (jspfile.length() == 0)) {
            log.error("jspfile parameter is null");
            jspfile = defaultJspfile;
        }
        else if (!isWithinDirectory(jspfile)) {
            log.error("jspfile parameter is invalid");
            jspfile = defaultJspfile;
        }

        String url = JSP_DIR + "/" + jspfile;
        // The message is the same whichever page is chosen.
        request.setAttribute(MESSAGE_ATTRIBUTE, NO_SESSION_ERROR);

        ActionForward forward = new ActionForward(url);
        // Resolved from the web application root; a forward rather than a redirect so the message
        // attribute reaches the page.
        forward.setProperty("contextRelative", "true");
        forward.setRedirect(false);

        return forward;
    }

    /**
     * Checks that a relative file name does not leave its directory.
     */
    private static boolean isWithinDirectory(String name)
    {
        // Only the part before '?' is checked.
        int query = name.indexOf('?');
        String path = query < 0 ? name : name.substring(0, query);
        try {
            // Decoding first makes "%2e%2e" count as ".."; a malformed escape rejects the name.
            path = URLDecoder.decode(path, "UTF-8");
        }
        catch (Exception e) {
            return false;
        }
        // Splits on '/', '\' and ';', and refuses only a segment that is exactly "..".
        for (String segment : path.split("[/\\\\;]")) {
            if (segment.equals("..")) {
                return false;
            }
        }
        return true;
    }
}
