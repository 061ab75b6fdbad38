/*
 * Discards pending edits to a security policy, named by the securityPolicyId request parameter,
 * through SecurityPolicyHelper. It then picks the next page from that id. A non-empty id returns
 * to the policy's Info page in view mode. A missing or empty id goes to the new_cancel mapping.
 */
package com.eldanex.web.security.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CancelSecurityPolicyAction extends BaseAbstractAction {

    private static final Log log = LogFactory.getLog(CancelSecurityPolicyAction.class);

    public CancelSecurityPolicyAction() {
    }

    @Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        log.trace(">>CancelSecurityPolicyAction");

        ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
        
        // This one value decides both what is canceled and where the user goes next. The request
        // is not checked for administrator rights here.
        String securityPolicyId = request.getParameter("securityPolicyId");

        try {
            log.info("Canceling Security Policy changes...");
            SecurityPolicyHelper.cancelSecurityPolicy(securityPolicyId, securitySession);
            log.info("Canceled Security Policy changes successfully.");
        }
        catch(Exception e) {
            // Any exception, not only BaseTeamsException, is logged and turned into the failure
            // forward with errMsgs. The routing below still runs afterwards.
            log.error("Error in canceling of Security Policy changes.", e);
            forward.resetForward(mapping.findForward("failure"));
            request.setAttribute("errMsgs", "There was an error when canceling the changes to the Security Policy.  Please contact the Eldanex administrator.");
        }

        // Example: with id "42", the parameters are added to whichever forward is current, success
        // or failure. With null or "", the next branch replaces it.
        if(securityPolicyId != null && !securityPolicyId.equals(""))
        {
            forward.addParameter("securityPolicyId", securityPolicyId);
            forward.addParameter("page", "Info");            
            forward.addParameter("mode", "view");
        }
        else
        {
            // This replaces the failure forward too, so a failed cancel with no id still goes to
            // new_cancel, with errMsgs left on the request.
            forward.resetForward(mapping.findForward("new_cancel"));
        }        

        log.trace("<<CancelSecurityPolicyAction");
        return forward;
    }
}
