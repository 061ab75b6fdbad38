package com.privoza.servlet.admin.useradm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserIdentifier;
import com.eldanex.user.services.UserServices;
import com.privoza.servlet.admin.common.DispatcherAction;

/**
 * Disables the chosen users (userid, one or more), as the user edit does with its DISABLED status,
 * then shows the user list again. Its subclasses change the users otherwise.
 */
public class DisableUsersAction extends DispatcherAction
{
    private static final Log log = LogFactory.getLog(DisableUsersAction.class);

    public void executeAction(HttpServletRequest req, HttpServletResponse res, String mapping) throws ServletException, IOException
    {
        String[] userIds = req.getParameterValues(UserDetailAction.USER_ID_PARAM);
        try
        {
            // checkRequest runs only once at least one user is chosen, so a subclass message never
            // replaces the no-selection message.
            if (userIds == null || userIds.length == 0)
                setErrorMessage(req, "Please select at least one user.");
            else if (checkRequest(req))
            {
                SecuritySession session = new SecuritySession(getSecurityContext(req));
                UserServices users = UserServices.getInstance();
                // A failure stops the loop. Users already written stay changed, and the remaining
                // users are not touched.
                for (String userId : userIds)
                {
                    UserIdentifier id = new UserIdentifier(userId);
                    // Each user is read fresh, changed, then written back with its current group
                    // and policy candidate-administrator flags. Only what changeUser set differs.
                    TeamsUser user = users.retrieveTeamsUser(id, session);
                    changeUser(user, req);
                    users.updateEldanexUser(user, null, users.retrieveIsUserGroupCandidateAdministrator(id, session),
                            users.retrieveIsSecurityPolicyCandidateAdministrator(id, session), null, session);
                }
                setInfoMessage(req, "The selected users have been updated.");
            }
        }
        catch (BaseTeamsException e)
        {
            // getClass() names the subclass actually running, such as EnableUsersAction.
            log.warn(getClass().getName() + " - " + e.getMessage());
            setErrorMessage(req, e.getMessage());
        }
        forwardAction("showuseradmin", req, res);
    }

    /** Whether the request holds what the change needs; if not, its error message is set. */
    protected boolean checkRequest(HttpServletRequest req) throws ServletException
    {
        return true;
    }

    /** Changes one user as the request asks. */
    protected void changeUser(TeamsUser user, HttpServletRequest req)
    {
        user.setDisabled(true);
    }
}
