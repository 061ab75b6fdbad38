/*
 * Ends a web admin user's backend session when the container destroys their HTTP session. On
 * destruction it looks up the WebAdminSession stored under "web_admin_session" and logs the user
 * out through AuthenticationServices using that session's security context. It then uninitializes
 * the wrapped Session with the context's session id and user id. A missing session object or a
 * missing context ends the work early, with only a debug log.
 */
package com.privoza.servlet.admin.common;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.privoza.servlet.common.Session;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

/**
 * Web Admin Session listener
 *
  */
public class WebAdminSessionListener
    implements HttpSessionListener {
    private static final Log log = LogFactory.getLog(WebAdminSessionListener.class);

    public void sessionCreated(HttpSessionEvent event) {
        // No logic for session creation
    }

    /**
     * Logs out the web admin user and uninitializes its session when the HTTP session ends.
     */
    public void sessionDestroyed(HttpSessionEvent event) {
        // The HTTP session is about to be destroyed
        HttpSession httpSession = event.getSession();
        // The attribute is cast directly, so anything stored under this key has to be a
        // WebAdminSession or the cast throws.
        WebAdminSession webAdminSession = (WebAdminSession) httpSession.getAttribute("web_admin_session");

        if (webAdminSession == null) {
            log.debug("No Web Admin Session");

            return;
        }

        // Without a context there is no session id or user id, so both the logout and the
        // uninitialize step are skipped.
        TSecCtx securityCtx = webAdminSession.getSecurityCtx();

        if (securityCtx == null) {
            log.debug("Invalid security context");

            return;
        }

        log.info("Attempting to logoff Session " + securityCtx.getSessionId());

        try {
            SecuritySession eldanexSession = new SecuritySession(securityCtx);
            AuthenticationServices.getInstance().logout(eldanexSession);
            log.info("Successfully logged off Session " + securityCtx.getSessionId());
        }
        catch (BaseTeamsException e) {
            // A failed logout is only logged, and execution falls through so uninitialize still
            // runs.
            LogUtils.logException(e, "Unable to logout user from expired web admin session", true);
        }


        // Next, need to call uninitialize
        Session session = webAdminSession.getSession();

        // Runs after the logout attempt whether or not it succeeded, and passes along the HTTP
        // session being destroyed.
        session.uninitialize(securityCtx.getSessionId(), securityCtx.getUserId(), httpSession);
    }
}
