/*
 * Starts creation of a new security policy. The target is always the "success" forward. For system
 * administrators or security policy administrators, it adds mode and page parameters, defaulting
 * to "new" and "Info". Nothing is created or stored at this step.
 */
package com.eldanex.web.security.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class NewSecurityPolicyAction extends BaseAbstractAction
{
    private static final Log log = LogFactory.getLog(NewSecurityPolicyAction.class);
    
    public ActionForward execute(SecuritySession securitySession,
                                 ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception
    {
    	log.trace(">>NewSecurityPolicyAction");
    	
        ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
        
        // make sure user has permission to do this
        if ( !securitySession.isSystemAdministrator()
        		&& !SecurityPolicyAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId(), securitySession))
        {
        	request.setAttribute("errMsgs", "You do not have permission to perform this action.");
        	// A denied request still goes to "success", but without mode or page; the error
        	// message is left in the request for the page to show.
        	return forward;
        }

        String mode = request.getParameter("mode");
        String page = request.getParameter("page"); 

        // For example, a request carrying page=Permissions but no mode forwards with mode=new and
        // page=Permissions.
        forward.addParameter("mode", ((mode != null) ? mode : "new"));
        forward.addParameter("page", ((page != null) ? page : "Info"));
        
        log.trace("<<NewSecurityPolicyAction");
        
        return forward;
    }
}
