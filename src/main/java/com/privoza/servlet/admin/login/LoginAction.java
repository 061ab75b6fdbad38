/*
 * Authenticates an admin login from the username and password request parameters, then decides
 * whether the user may enter the admin application. A user whose security session restricts the
 * ADMIN_APP:LOGIN token is refused unless they administer user groups or security policies.
 * Everyone else gets a web admin session and the welcome view. An exception of either caught type
 * sends the user back to the login form with that exception's message.
 */
package com.privoza.servlet.admin.login;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.user.UserIdentifier;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.common.Common;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

public class LoginAction extends DispatcherAction
{
	private static final Log log = LogFactory.getLog(LoginAction.class);
	
	public static final String USER = "username";
	public static final String PSWD = "password";

	/**
	 * Shown after logout when the login token restriction refuses an authenticated user.
	 */
	public static final String ERRORMSG = "You do not have Administration security access. See your Media Management Administrator.";
	
	/**
	 * Overriding method that calls the login method.
	 */
	@Override
	public void executeAction(HttpServletRequest request, HttpServletResponse response, String actionName)
		throws ServletException, IOException 
	{
		log.debug("LoginAction::executeAction ");
		String user = request.getParameter(USER);
		String pswd = request.getParameter(PSWD);
		
		try
		{
            log.debug("LoginAction::executeAction - authenticate user "+user);
            // Any TeamsException or BaseTeamsException raised from here on skips session creation
            // and returns the user to the login form with its message.
            SecuritySession secSession = AuthenticationServices.getInstance().login(user, pswd);
            TSecCtx secCtx = secSession.getTSecCtx();

            // Both admin roles are looked up before the token check because either one overrides
            // the restriction; the two managers take the user id in different forms.
            boolean isUserGroupAdmin=UserGroupAdministratorsManager.getInstance().isAdministrator(secCtx.getUserId(),secSession);
            boolean isSecurityPolicyAdmin=SecurityPolicyAdministratorsManager.getInstance().isAdministrator(new UserIdentifier(secCtx.getUserId()),secSession);
            /**
             * RFT is added for login action.
             * If the user is restricted from the login action and is no administrator, the login is refused with a message
             */
            boolean isRFTRestricted= Common.isTokenRestricted(secSession, "ADMIN_APP:LOGIN");
            if(isRFTRestricted&& !isUserGroupAdmin && !isSecurityPolicyAdmin){
            	log.debug("User is restricted from login by RFT: ADMIN");
				setErrorMessage(request, ERRORMSG);
				// Refused users go to the logout action, which invalidates any HTTP session, so no
				// web admin session is created for them.
				forwardAction("Logout", request, response);
				return;
            }
            log.debug("LoginAction::executeAction - user has been successfully authenticated");
            log.debug("LoginAction::executeAction - creating web session for user");
            createWebAdminSession(request, secCtx);
            forwardAction("showwelcomeJSP", request, response);
			return;
		}
		catch (TeamsException tex)
		{
			setErrorMessage(request, tex.getMessage());
			forwardAction("ShowLogin", request, response);
		}
		catch (BaseTeamsException e)
		{
			setErrorMessage(request, e.getMessage());
			forwardAction("ShowLogin", request, response);
		}
	}

}
