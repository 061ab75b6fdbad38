/*
 * Prepares the security policy permissions page for editing. It first runs the inherited display
 * logic, which yields the forward, then copies the policy, user group and mode request parameters
 * onto that forward. It then locks the policy and preselects the currently granted permission
 * names in the form, so the edit page starts from the saved state.
 */
package com.eldanex.web.security.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.form.SecurityPolicyForm;
import com.eldanex.web.struts.ParameterActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EditSecurityPolicyPermissionsAction extends DisplaySecurityPolicyPermissionsAction
{
    private static final Log log = LogFactory.getLog(EditSecurityPolicyPermissionsAction.class);

    public ActionForward execute(SecuritySession securitySession,
                                 ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception
    {
        log.trace(">>EditSecurityPolicyPermissionsAction");

        // Runs the inherited display step before anything else; the forward it returns is cast to
        // ParameterActionForward, so any other forward type from the parent would fail here with
        // ClassCastException.
        ParameterActionForward forward = (ParameterActionForward)super.execute(securitySession, mapping, form, request, response);
        
        SecurityPolicyForm securityPolicyForm = (SecurityPolicyForm)form;

        String securityPolicyId = request.getParameter("securityPolicyId");
        String userGroupId = request.getParameter("userGroupId");
        String mode = request.getParameter("mode");
        // Parameters are copied as received, including null when a parameter is absent; unlike the
        // edit and new actions for user groups and policies, no defaults are applied here.
        forward.addParameter("securityPolicyId", securityPolicyId);
        forward.addParameter("userGroupId", userGroupId);
        forward.addParameter("mode", mode);
        
        // lock security policy so no one else can edit it while we are
        // editing it
        lockSecurityPolicy(request, forward, mapping, securityPolicyId, securitySession);
        
        // set the selected permissions in the form
        securityPolicyForm.setSelectedPermissions(securityPolicyForm.getSecurityPermissions().getGrantedPermissionNames());

        log.trace("<<EditSecurityPolicyPermissionsAction");
        
        return forward;            
    }
}
