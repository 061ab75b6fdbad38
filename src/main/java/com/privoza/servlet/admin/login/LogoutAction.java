/*
 * Logs the user out by invalidating any existing HTTP session, expiring the DupOTDSTicket cookie
 * when the OTDS login page preference is on, and forwarding to the login display action.
 */
package com.privoza.servlet.admin.login;

import com.eldanex.common.prefs.Preferences;
import com.privoza.servlet.admin.common.DispatcherAction;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LogoutAction extends DispatcherAction
{

	private static final Log log = LogFactory.getLog(LogoutAction.class);
	
	
	@Override
	public void executeAction(HttpServletRequest request, HttpServletResponse response, String actionName)
		throws ServletException, IOException 
	{
		log.debug("LogoutAction::executeAction ");
		
		HttpSession httpSession = request.getSession(false); 
		if(httpSession != null)
			httpSession.invalidate();
		 
		Cookie[] cookies = request.getCookies();

		// Expire the duplicate OTDS ticket cookie when the OTDS login page is in use
		if (cookies != null && otdsSSOLoginPageEnabled()) 
		{
			for (Cookie cookie : cookies) 
			{
				if(cookie.getName().equalsIgnoreCase("DupOTDSTicket")) 
				{
			        // Request cookies carry no path or age, so a replacement with max age zero and
			        // path / is sent to make the browser drop it.
			        cookie = new Cookie("DupOTDSTicket", null);
			        cookie.setMaxAge(0);
			        cookie.setPath("/");
	
			        response.addCookie(cookie);
	
			        break;
				}
			}
		}
		
		forwardAction("ShowLogin", request, response);
		
		return;
	}
	
	

	/**
	 * Reads the SECURITY/SERVER preference OTDS_LOGIN_PAGE_ENABLED with a default of false; any
	 * text other than "true", in any case, counts as false.
	 */
	private boolean otdsSSOLoginPageEnabled() {
		boolean isSSOLoginPageEnabled = Boolean.parseBoolean(Preferences.getPreference("SECURITY", "SERVER", "OTDS_LOGIN_PAGE_ENABLED", "false"));
		return isSSOLoginPageEnabled;
	}

}
