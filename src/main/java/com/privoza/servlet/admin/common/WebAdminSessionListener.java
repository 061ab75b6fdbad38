/*
 * Logs the user off when a web admin HTTP session is destroyed. It reads the WebAdminSession
 * stored under "web_admin_session" and returns with a debug message if that object or its security
 * context is missing. Otherwise it uninitializes the Session and then logs the user out through
 * the authentication service. A failed logout is logged and not rethrown, so session teardown goes
 * on.
 */
package com.privoza.servlet.admin.common;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

public class WebAdminSessionListener implements HttpSessionListener {

	private static final Log log = LogFactory.getLog(WebAdminSessionListener.class);
	
	
	/**
	 * No work is done when a session starts, and only destruction is handled.
	 */
	public void sessionCreated(final HttpSessionEvent sessionEvent) {
	}

	public void sessionDestroyed(final HttpSessionEvent sessionEvent) {

		HttpSession httpSession = sessionEvent.getSession();
		WebAdminSession webAdminSession = (WebAdminSession)httpSession.getAttribute("web_admin_session");
		if (webAdminSession == null) {
			log.debug("No Web Admin Session");
			return;
		}

		TSecCtx securityCtx = webAdminSession.getSecurityCtx();
		if (securityCtx == null) {
			log.debug("Invalid security context");
			return;
		}

		log.info("Attempting to logoff Session " + securityCtx.getSessionId());
		
		// uninitialize teams Session
		webAdminSession.getSession().uninitialize(securityCtx.getSessionId(), securityCtx.getUserId(), httpSession);
		
		try {
			// The logout call builds a fresh SecuritySession around the same context that
			// WebAdminSession's constructor wrapped.
			AuthenticationServices.getInstance().logout(new SecuritySession(securityCtx));
			log.info("Successfully logged off Session " + securityCtx.getSessionId());
		} catch (BaseTeamsException te) {
			LogUtils.logException(te, "Unable to logout user from expired web admin session", true);
		}

	}

}
