/*
 * Handles a request that adds the users picked on an admin search form as administrators of one
 * security policy, then returns to that policy's Administrators page in view mode. The caller must
 * be a system administrator or a security policy administrator. The form's destination unit id and
 * selected user ids then go to SecurityPolicyHelper. The outcome reaches the page through the
 * infoMsgs or errMsgs request attribute.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.user.form.AdminSearchForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddSecurityPolicyAdminsAction extends BaseAbstractAction {

    private static final Log log = LogFactory.getLog(AddSecurityPolicyAdminsAction.class);

    public AddSecurityPolicyAdminsAction() {
    }

    @Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        log.trace(">>AddSecurityPolicyAdminsAction");

        ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

        // Either role is enough, and because of the short-circuit && a system administrator never
        // reaches the manager lookup. A refused caller gets the success forward with only errMsgs
        // set and no parameters, and nothing is changed.
        if(!securitySession.isSystemAdministrator() && !SecurityPolicyAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId(), securitySession)) {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return forward;
        }

        AdminSearchForm adminSearchForm = (AdminSearchForm)form;
        forward.addParameter("mode", "view");
        forward.addParameter("page", "Administrators");
        // The destination unit id serves as the security policy id, both for the redirect
        // parameter and for the update below.
        forward.addParameter("securityPolicyId", adminSearchForm.getDestinationUnitId());
        try {
            log.info("Adding admins to Security Policy...");
            SecurityPolicyHelper.addSecurityPolicyAdministrators(adminSearchForm.getDestinationUnitId(), adminSearchForm.getSelectedUserIds(), securitySession);
            log.info("Adding admins to Security Policy successfully.");
            request.setAttribute("infoMsgs", "The administrators have been added successfully.");
            // This runs only after the helper returned without throwing, so the selected ids are
            // passed to the administrators manager only when the add succeeded.
            SecurityPolicyAdministratorsManager.getInstance().removeUsers(adminSearchForm.getSelectedUserIds());
        }
        catch(BaseTeamsException e)
        {
            log.error("Error in adding Admins to Security Policy.", e);
            // A BaseTeamsException swaps in the failure mapping and shows a fixed message. Any
            // other exception leaves execute, because it declares throws Exception.
            forward.resetForward(mapping.findForward("failure"));
            request.setAttribute("errMsgs", "Eldanex was unable to add the selected administrators to this User Group.  The user group may be locked.  Please contact the Eldanex administrator.");
        }

        log.trace("<<AddSecurityPolicyAdminsAction");
        return forward;
    }
}
