package com.eldanex.web.fqsapi.action;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.TeamsServlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Redirects the user back to the command they were using before an invalid
 * session occurred (i.e. most likely due to not being logged in).
 */
public class FQSApiViewInvalidSessionAction extends Action 
{
    /**
     * Log
     */
    private static final Log log =
        LogFactory.getLog(FQSApiViewInvalidSessionAction.class);

    /**
     * Redirects the user back to the command they were using before an invalid
     * session occurred (i.e. most likely due to not being logged in).
     * 
     * @param mapping The ActionMapping used to select this instance
     * @param form The ActionForm used to receive parameters
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     * 
     * @return the "nosession" forward
     * 
     * @exception Exception If business system exception occurs
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, 
                                 HttpServletResponse response) 
        throws Exception 
    {
        log.trace(">>>FQSApiViewInvalidSessionAction.execute");

        String forwardUrl = 
            request.getParameter("forwardAction");
        XssCleaner xssCleaner =  TeamsServlet.getXssCleanerInstance();
        // The value is cleaned before the emptiness check, so a value that cleans to empty is not
        // stored.
        forwardUrl = xssCleaner.clean(forwardUrl);
        
        if( forwardUrl != null && forwardUrl.length() != 0 ) {
            // If there is a forward action specified, keep the cleaned
            // value in the session.
            HttpSession httpSession = request.getSession(true);
            // Overwrites any earlier forwardAction. When the parameter is absent, an earlier
            // stored value is left as it is.
            httpSession.setAttribute("forwardAction", 
                                     forwardUrl);
        }
  
        // Always the nosession forward, whether or not anything was stored.
        return mapping.findForward("nosession");
    }
}
