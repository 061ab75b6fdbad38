package com.eldanex.web.security.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Discards pending edits to a user group through UserGroupHelper and returns to a group's Info
 * page in view mode. The caller must be a system administrator or a user group administrator. The
 * group shown afterwards comes from the userGroupId parameter, or from parentId when userGroupId
 * is absent.
 */
public class CancelUserGroupAction extends BaseAbstractAction {

    private static final Log log = LogFactory.getLog(CancelUserGroupAction.class);

    public CancelUserGroupAction() {
    }

    @Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        log.trace(">>CancelUserGroupAction");

        ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

        // A refused request keeps the success forward, sets only errMsgs and returns before any
        // parameter is read.
        if(!securitySession.isSystemAdministrator() && !UserGroupAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId().asString(), securitySession))
        {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return forward;
        }

        String userGroupId = request.getParameter("userGroupId");
        String parentId = request.getParameter("parentId");

        // Example: userGroupId=7 sends the view to group 7. With only parentId=3, the view goes to
        // group 3, while the cancel call below still receives the null userGroupId.
        if(userGroupId != null) {
            forward.addParameter("userGroupId", userGroupId);
        }
        else {
            forward.addParameter("userGroupId", parentId);
        }
        forward.addParameter("page", "Info");

        // The redirect parameters are set before this call, so the failure forward chosen on an
        // error is also reached through this code path.
        try {
            log.info("Canceling user group changes...");
            UserGroupHelper.cancelUserGroup(userGroupId, securitySession);
            log.info("Canceled user group changes successfully.");
        }
        catch(Exception e) {
            // All exceptions are caught here. A failed cancel still ends in a forward and never
            // escapes execute.
            log.error("Error in canceling of User Group changes.", e);
            forward.resetForward(mapping.findForward("failure"));
            request.setAttribute("errMsgs", "There was an error when canceling the changes to the User Group.  Please contact the Eldanex administrator.");
        }

        // This is added after the try, so it applies to both the success forward and the failure
        // forward.
        forward.addParameter("mode", "view");

        log.trace("<<CancelUserGroupAction");
        return forward;
    }
}
