/*
 * Handles a request that adds the users selected on a user search form as members of one user
 * group, then returns to that group's Users page in view mode. It checks the same permission rule
 * as adding group administrators. It then passes the form's destination unit id and selected ids
 * to UserGroupHelper, and reports the outcome through request attributes.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.user.form.UserSearchForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddUserGroupUsersAction extends BaseAbstractAction {

    private static final Log log = LogFactory.getLog(AddUserGroupUsersAction.class);

    public AddUserGroupUsersAction() {
    }

    @Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        log.trace(">>execute");

        ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

        // Membership changes need system administrator rights or user group administrator rights.
        // A refused request keeps the success forward, sets only errMsgs and skips the update.
        if(!securitySession.isSystemAdministrator() && !UserGroupAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId().asString(), securitySession)) {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return forward;
        }

        UserSearchForm userSearchForm = (UserSearchForm)form;
        forward.addParameter("mode", "view");
        forward.addParameter("page", "Users");
        // The destination unit id names the target user group. It is used both as the redirect
        // parameter and as the group passed to the helper.
        forward.addParameter("userGroupId", userSearchForm.getDestinationUnitId());
        try {
            log.info("Adding users to User Group...");
            // Unlike the admin actions, nothing else is updated after this call succeeds.
            UserGroupHelper.addUserGroupUsers(userSearchForm.getDestinationUnitId(), userSearchForm.getSelectedUserIds(), securitySession);
            log.info("Added users to User Group successfully.");
            request.setAttribute("infoMsgs", "The users have been added successfully.");
        }
        catch(BaseTeamsException e)
        {
            log.error("Error in adding Users to User Group.", e);
            // A BaseTeamsException switches to the failure mapping. Other exceptions leave
            // execute.
            forward.resetForward(mapping.findForward("failure"));
            request.setAttribute("errMsgs", "Eldanex was unable to add the selected users to this User Group.  The user group may be locked.  Please contact the Eldanex administrator.");
        }

        log.trace("<<execute");
        return forward;
    }
}
