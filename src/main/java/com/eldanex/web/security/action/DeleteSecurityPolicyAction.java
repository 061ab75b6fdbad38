/*
 * Deletes the security policy named by the securityPolicyId request parameter through
 * SecurityPolicyHelper. The caller must be a system administrator or a security policy
 * administrator. The outcome is reported through infoMsgs or errMsgs.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.ResourceUtils;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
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

public class DeleteSecurityPolicyAction extends BaseAbstractAction {

    private static final Log log = LogFactory.getLog(DeleteSecurityPolicyAction.class);

    public DeleteSecurityPolicyAction() {
    }

    @Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        log.trace(">>DeleteSecurityPolicyAction");

        ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

        // Either role permits the delete. A refused request returns the success forward with only
        // errMsgs set.
        if(!securitySession.isSystemAdministrator() && !SecurityPolicyAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId(), securitySession))
        {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return forward;
        }

        String securityPolicyId = request.getParameter("securityPolicyId");

        // Only a null id is rejected here. It goes to the failure mapping with a fixed message,
        // and the helper is never called.
        if(securityPolicyId == null)
        {
            log.error("Error in deleting Security Policy: No valid ID specified");
            forward.resetForward(mapping.findForward("failure"));
            request.setAttribute("errMsgs", "Eldanex was unable to delete the Security Policy.  Please contact the Eldanex administrator.");
            log.trace("<<DeleteSecurityPolicyAction");            
            return forward;            
        }

        try {
            log.info("Deleting Security Policy...");
            SecurityPolicyHelper.deleteSecurityPolicy(securityPolicyId, securitySession);
            // Set only after the helper returned without throwing.
            request.setAttribute("infoMsgs", "The Security Policy has been deleted successfully.");
            log.info("Deleted Security Policy successfully.");
        }
        catch(BaseTeamsException e) {
            log.error("Error in deleting Security Policy", e);
            // The error text comes from the MessageResources bundle, looked up with the
            // exception's message id and the request locale. The forward stays on success.
            // Exceptions other than BaseTeamsException leave execute.
            String msg = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources", getLocale(request), e.getMessageId());
            request.setAttribute("errMsgs",msg);
        }

        log.trace("<<DeleteSecurityPolicyAction");
        return forward;
    }
}
