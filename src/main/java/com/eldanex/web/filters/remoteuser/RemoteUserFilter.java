package com.eldanex.web.filters.remoteuser;

import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsSessionWatcher;
import com.privoza.servlet.login.LoginServlet;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

/**
 * Servlet filter that will run through incoming requests and if the Session does not yet exist, this Filter will determine 
 * the 'remote user' associated with the incoming request and create the com.privoza.servlet.common.Session
 * so that it is available for the TEAMS Servlet.
 * 
 */
public final class RemoteUserFilter implements Filter {

    private static final Log log = LogFactory.getLog(RemoteUserFilter.class);

    public void init(FilterConfig arg0) throws ServletException {
    }

    public void doFilter(ServletRequest oReq, ServletResponse oRes,
            FilterChain oFilterChain) throws IOException, ServletException {
        log.trace(">>doRemoteUserFilter()");
        HttpServletRequest request = (HttpServletRequest) oReq;
        HttpServletResponse response = (HttpServletResponse) oRes; 
        TeamsSessionWatcher watcher = null;
        HttpSession httpSession = request.getSession(false);
        // Login is tried only when there is no HTTP session, no watcher, or a watcher without a
        // security session. Requests that already have a session pass through untouched.
        if ((httpSession == null) || 
                ((watcher = (TeamsSessionWatcher) httpSession.getAttribute(Common.TEAMS_SESSION)) == null) ||
                (watcher.getSecuritySession() == null)) {
            // Either there is no session or the session does not have a TEAMS session associated - try to retrieve setup 
            // the 'remote user/ TEAMS Session.
            String remoteUser = request.getRemoteUser();
            // A null or empty remote user skips login, and the request continues without a TEAMS
            // session.
            if ((remoteUser != null) && (remoteUser.length() != 0)) {
                try {
                    SecuritySession securitySession = AuthenticationServices.getInstance().loginRemoteUser(remoteUser);
                    TSecCtx tSecCtx = securitySession.getTSecCtx();
                    Session session = new Session(securitySession, request.getRemoteAddr());
                    // getSession() here creates the HTTP session when none exists yet.
                    request.getSession().setAttribute(Session.class.getName(), session);
                    LoginServlet.setupTeamsWebEnv(request, tSecCtx, session);
                } catch (Exception e) {
                    log.error("Error encountered when attempting to log user \"" + remoteUser + "\" in; " + e, e);
                }
            }
        }
        // The chain always runs, whether or not a login happened.
        oFilterChain.doFilter(oReq, oRes);
        log.trace("<<doRemoteUserFilter()");
    }

    public void destroy() {
    }

}
