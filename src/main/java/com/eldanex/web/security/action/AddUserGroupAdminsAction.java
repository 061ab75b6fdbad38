/*
 * Handles a request that adds the users picked on an admin search form as administrators of one
 * user group, then returns to that group's Administrators page in view mode. The caller must be a
 * system administrator or a user group administrator. The form's destination unit id and selected
 * user ids then go to UserGroupHelper. The result shows up as infoMsgs or errMsgs on the request.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.security.helper.UserGroupHelper;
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

public class AddUserGroupAdminsAction extends BaseAbstractAction {

    private static final Log log = LogFactory.getLog(AddUserGroupAdminsAction.class);

    public AddUserGroupAdminsAction() {
    }

    @Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        log.trace(">>AddUserGroupAdminsAction");

        ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

        // A system administrator passes without the manager lookup. Anyone else must be known to
        // UserGroupAdministratorsManager. A refused request returns the success forward carrying
        // only errMsgs, with no parameters and no change.
        if(!securitySession.isSystemAdministrator() && !UserGroupAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId().asString(), securitySession)) {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return forward;
        }

        AdminSearchForm adminSearchForm = (AdminSearchForm)form;
        forward.addParameter("mode", "view");
        forward.addParameter("page", "Administrators");
        // Here the destination unit id is the user group id, used for both the redirect and the
        // update.
        forward.addParameter("userGroupId", adminSearchForm.getDestinationUnitId());
        try {
            log.info("Adding admins to User Group...");
            UserGroupHelper.addUserGroupAdministrators(adminSearchForm.getDestinationUnitId(), adminSearchForm.getSelectedUserIds(), securitySession);
            log.info("Adding admins to User Group successfully.");
            request.setAttribute("infoMsgs", "The administrators have been added successfully.");
            // This is reached only when the helper did not throw, so the manager's removeUsers
            // sees only ids that were added.
            UserGroupAdministratorsManager.getInstance().removeUsers(adminSearchForm.getSelectedUserIds());
        }
        catch(BaseTeamsException e)
        {            
            log.error("Error in adding Admins to User Group.", e);
            // Only BaseTeamsException is turned into the failure forward with its fixed message.
            // Other exceptions propagate out of execute.
            forward.resetForward(mapping.findForward("failure"));
            request.setAttribute("errMsgs", "Eldanex was unable to add the selected administrators to this User Group.  The user group may be locked.  Please contact the Eldanex administrator.");
        }

        log.trace("<<AddUserGroupAdminsAction");
        return forward;
    }
}
