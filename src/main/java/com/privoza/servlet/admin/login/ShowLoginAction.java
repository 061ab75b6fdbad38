/*
 * Shows the login form, or the welcome view when a web admin session already exists. A request
 * with forward_param Logout is the return from a logout and may leave the application instead. It
 * goes to the OTDS logout page when that login page is enabled, or to the configured no-session
 * URL when remote user login is allowed and that URL is set.
 */
package com.privoza.servlet.admin.login;

import com.eldanex.common.prefs.Preferences;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action to send the user to the login form.
 */
public class ShowLoginAction extends DispatcherAction
{
	private static final Log log = LogFactory.getLog(ShowLoginAction.class);
	
	@Override
	public void executeAction(HttpServletRequest request, HttpServletResponse response, String actionName)
		throws ServletException, IOException 
	{
		log.debug("ShowLoginAction::executeAction ");
		
		WebAdminSession adminSession = getWebAdminSession(request);
		if (adminSession != null)
		{
			forwardAction("showwelcomeJSP", request, response);
		}
		else
		{
			// Only the Logout forward parameter, compared case-insensitively, leads to the
			// external redirects; every other request without a session sees the login JSP.
			if("Logout".equalsIgnoreCase(request.getParameter("forward_param"))){
				 boolean isOtdsLoginPageEnabled = Boolean.parseBoolean(Preferences.getPreference("SECURITY", "SERVER", "OTDS_LOGIN_PAGE_ENABLED", "false"));
				 String isRemoteHeaderEnabled = Preferences.getPreference("SECURITY", "SERVER", "ALLOW_REMOTE_USER_LOGIN", "N");
				 
					if (isOtdsLoginPageEnabled)
					{
						
						String otdsBaseURL = Preferences.getPreference("OTDS", "GENERAL", "OTDS_BASE_URL");
						String otmmResourceId = Preferences.getPreference("OTDS", "GENERAL", "OTMM_RESOURCE_ID");
						// The return address is this request's URL plus ?action=ShowLogin,
						// URL-encoded as UTF-8 and prefixed with the OTMM resource id and a colon
						// in the RFA parameter.
						String otdsLogoutURL = otdsBaseURL +"/otdsws/login?logout" +"&PostTicket=true" +"&RFA=" + otmmResourceId + ":" + URLEncoder.encode(request.getRequestURL().toString()+"?action=ShowLogin", "UTF-8");
						// Log out of OTDS and come back to the login page afterwards
						response.sendRedirect(otdsLogoutURL);
					}
					else if (null != isRemoteHeaderEnabled && "Y".equalsIgnoreCase(isRemoteHeaderEnabled)){
						String exitUrl = Preferences.getPreference("SECURITY", "SERVER", "NO_SESSION_URL", "");
						if(StringUtils.isNotBlank(exitUrl)){
							response.sendRedirect(exitUrl);
						}else{
							forwardToJsp("loginJSP", request, response);
						}
					}
					else
					{
						forwardToJsp("loginJSP", request, response);
					}

			}
			else{
			forwardToJsp("loginJSP", request, response);
			}
		}
	}

}
