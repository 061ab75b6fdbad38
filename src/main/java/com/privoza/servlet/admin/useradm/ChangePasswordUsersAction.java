package com.privoza.servlet.admin.useradm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.util.PasswordValidation;
import com.eldanex.user.UserIdentifier;
import com.eldanex.user.services.UserServices;
import com.privoza.servlet.admin.common.DispatcherAction;

/**
 * Sets the password of the chosen users (userid, one or more) to the one typed twice (password,
 * conf_password), then shows the user list again.
 */
public class ChangePasswordUsersAction extends DispatcherAction
{
    private static final Log log = LogFactory.getLog(ChangePasswordUsersAction.class);

    public void executeAction(HttpServletRequest req, HttpServletResponse res, String mapping) throws ServletException, IOException
    {
        String[] userIds = req.getParameterValues(UserDetailAction.USER_ID_PARAM);
        String password = req.getParameter(UserDetailAction.PASSWORD_PARAM);
        String confirmation = req.getParameter(UserDetailAction.CONF_PASS_PARAM);
        try
        {
            // Checks run in order, and the first that fails sets the only message. No password
            // changes unless all checks pass.
            if (userIds == null || userIds.length == 0)
                setErrorMessage(req, "Please select the users whose password is to be changed.");
            else if (password == null || password.length() == 0)
                setErrorMessage(req, "Please enter the new password.");
            else if (!password.equals(confirmation))
                setErrorMessage(req, "The two passwords did not match. Please enter the new password again.");
            else if (!new PasswordValidation(password).passwordIsOK())
                setErrorMessage(req, "The password does not follow the password rules.");
            else
            {
                SecuritySession session = new SecuritySession(getSecurityContext(req));
                // Users are changed one at a time. If one throws, those before it keep the new
                // password and the rest are skipped.
                for (String userId : userIds)
                    UserServices.getInstance().setUserPassword(new UserIdentifier(userId), password, session);
                setInfoMessage(req, "The password has been changed.");
            }
        }
        catch (BaseTeamsException e)
        {
            log.warn("ChangePasswordUsersAction - " + e.getMessage());
            setErrorMessage(req, e.getMessage());
        }
        // Every outcome, errors included, ends at the user list.
        forwardAction("showuseradmin", req, res);
    }
}
