package com.eldanex.web.fqsapi.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;
import com.privoza.servlet.common.Common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Processes requests for various view action.
 */
public class FQSApiViewAction extends BaseAbstractAction
{
    /**
     * Log
     */
    private static final Log log = LogFactory.getLog(FQSApiViewAction.class);
  
    /**
     * Message parameter.
     */
    private static final String MESSAGE_PARAMETER = "message";
       
    /**
     * Process view commands.
     * 
     * @param securitySession session info
     * @param mapping Action mapping. Will contain parameters pulled directly
     *                from the url if any are present.
     * @param form not used
     * @param request the current request
     * @param response the current response back to browser.
     * 
     * @return the action to forward to.
     * 
     * @exception Exception on failure.
     */
    @Override
    public ActionForward execute(SecuritySession securitySession, 
                                 ActionMapping mapping, 
                                 ActionForm form,
                                 HttpServletRequest request, 
                                 HttpServletResponse response) 
        throws Exception 
    {
        log.trace(">>>FQSApiViewAction.execute");
        String forwardUrl = 
            request.getParameter("forwardAction");

        // Absent or empty forwardAction goes to the message page instead.
        if( forwardUrl != null && forwardUrl.length() != 0 ) {
            // Note that the forwardUrl will be relative to the context
            // root for the deployment so the context root needs to be
            // prepended.
            forwardUrl = Common.getInstance().getRootPath() + "/" + forwardUrl;
            // After sendRedirect the response is committed; the null returned below tells Struts
            // not to forward.
            response.sendRedirect(forwardUrl);   
        }
        else {
            log.error("Unable to read forwardAction parameter.");
            request.setAttribute(MESSAGE_PARAMETER, 
                                 "Request missing required parameter.");
            // This branch returns a forward and never reaches the null return.
            return mapping.findForward("message");
        }
       
        return null;
    }
}
