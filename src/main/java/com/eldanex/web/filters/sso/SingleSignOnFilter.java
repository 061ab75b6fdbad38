package com.eldanex.web.filters.sso;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.security.session.services.LocalAuthenticationServices;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.login.LoginServlet;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/**
 * This is a servlet filter implementation of single sign-on in Eldanex.
 *
 * If a remote user login is allowed and a remote user is present, a local session is
 * created for that user. Otherwise, when both the OTAG token and the OTDS ticket exist
 * in cookies, the OTDS ticket is used for login; additional checks are done on the
 * OTDS login page ticket. The ticket is picked in this order:
 *  1. OTDS ticket when the OTAG token is present
 *  2. Web OTDS login page ticket from the cookie
 *  3. OTDS login page ticket from the request parameter
 */
public class SingleSignOnFilter
        implements Filter {

    /**
     * Log4J logger
     */
    private static final Logger _logger = Logger.getLogger(SingleSignOnFilter.class);
    private FilterConfig filterConfig = null;

    /**
     * Matching value for OTAG_TOKEN
     */
    public static final String OTAG_TOKEN = "otagtoken";

    /**
     * Matching value for OTDS_TICKET
     */
    public static final String OTDS_TICKET = "otdsticket";
    /**
     * OTDS based Web Ticket constant
     */
    public static final String OTDS_WEB_LOGIN_OTDS_TICKET = "OTDSTicket";

    /**
     * OTDS based Web Ticket duplicated cookie constant
     */
    public static final String DUP_OTDS_WEB_LOGIN_OTDS_TICKET = "DupOTDSTicket";

    /**
     * SessionContextDupOTDSTicket
     */
    public static final String SESSION_CONTEXT_DUP_OTDS_WEB_LOGIN_OTDS_TICKET = "SessionContextDupOTDSTicket";

    /**
     * Initialize required object upon deploy of servlet
     *
     * @param config
     * @throws ServletException
     */
    public void init(FilterConfig config)
            throws ServletException {
        _logger.debug("-> init()");
        // Kept for the servlet context used when forwarding to the entry point.
        this.filterConfig = config;
    }

    /**
     * Called when the filter is taken out of service.
     */
    public void destroy() {
        _logger.debug("-> destroy()");
    }

    /**
     * If the user is already authenticated, just let the request proceed. Otherwise
     * attempt the single-sign-on login first.
     *
     * @param req
     * @param res
     * @param filterChain
     * @throws IOException
     * @throws ServletException
     */
    public void doFilter(ServletRequest req, ServletResponse res, FilterChain filterChain)
            throws IOException, ServletException {
        _logger.debug("-> doFilter()");
        HttpServletRequest request = (HttpServletRequest) req;
        HttpServletResponse response = (HttpServletResponse) res;

        if (isAlreadyAuthenticated(request)) {
            filterChain.doFilter(req, res);
        } else {
            RequestDispatcher dispatcher = loginAndForwardToEntryPoint(request, response);
            if (dispatcher != null) {
                dispatcher.forward(req, res);
                // return so that the request is not forwarded again.
            } else {
                // sendRedirect adds a Location header, so a request redirected to the login page
                // or back to its own URL must not also run the chain on the committed response.
                if (!response.containsHeader("Location")) {
                    // If a 'Location' header has been added, do not forward to chain.
                    filterChain.doFilter(req, res);
                }
            }
        }
    }

    /**
     * Check for existence of the correct cookies and session variables to indicate
     * that the user is already authenticated for single sign-on.
     *
     * @param request
     * @return
     */
    private boolean isAlreadyAuthenticated(HttpServletRequest request) {
        boolean isAuthenticated = false;
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                // Only the presence of the cookie name is checked, not its value. Names are
                // compared case-sensitively, so "otdsticket" counts here but the "OTDSTicket" web
                // login cookie does not.
                if (cookie.getName().equals(DUP_OTDS_WEB_LOGIN_OTDS_TICKET)
                        || cookie.getName().equals(OTDS_TICKET)) {
                    // for SSO OTDS ticket. Otherwise go ahead and attempt web based
                    // single-sign-on
                    isAuthenticated = true;
                    break;
                }
            }
        }

        if (!isAuthenticated) {
            // The existing HTTP session counts as authenticated when it holds a
            // web_admin_session, or when it holds SessionContextDupOTDSTicket and
            // no new OTDS ticket is given in the HTTP parameters.
            HttpSession httpSession = request.getSession(false);
            // getSession(false) never creates a session, and a new session never counts. The
            // ticket attribute counts only while no OTDSTicket parameter is posted, so a freshly
            // posted ticket forces a new login. web_admin_session alone is enough.
            if (httpSession != null && !httpSession.isNew() && ((httpSession.getAttribute(SESSION_CONTEXT_DUP_OTDS_WEB_LOGIN_OTDS_TICKET) != null
                    && request.getParameter(OTDS_WEB_LOGIN_OTDS_TICKET) == null)
                    || httpSession.getAttribute("web_admin_session") != null)) {
                isAuthenticated = true;
            }
        }
        return isAuthenticated;
    }

    /**
     * Gets the remote user, logs in, and then forwards to the servlet.
     *
     * @param request
     * @return
     */
    private RequestDispatcher loginAndForwardToEntryPoint(HttpServletRequest request,
            HttpServletResponse response) {
        String remoteUser = null;

        try {
            remoteUser = getRemoteUser(request);
        } catch (BaseTeamsException | TeamsException ex) {
            // Any failure while creating the local session leaves remoteUser null, so the OTDS
            // flow below runs instead.
            _logger.error("Failed to create Eldanex with Remote User: " + remoteUser, ex);
        }

        // A null or empty remote user, including when remote login is disabled, falls through to
        // the OTDS ticket flow.
        if ((remoteUser == null) || (remoteUser.length() == 0)) {
            String otdsBaseURL = Preferences.getPreference("OTDS", "GENERAL",
                    "OTDS_BASE_URL");
            String otmmResourceId = Preferences.getPreference("OTDS", "GENERAL",
                    "OTMM_RESOURCE_ID");
            String otagToken = null;
            String otdsTicket = null;
            String webOTDSTicket = null;
            String postParameterOTDSTicket = null;
            boolean isWebAccess = false;
            boolean isOTDSWebLogin = false;

            // Get the OTAG_TOKEN and OTDS TICKET
            Cookie[] cookies = request.getCookies();
            String cookieName = null;
            if (cookies != null) {
                for (Cookie cookie : cookies) {
                    cookieName = cookie.getName();
                    switch (cookieName) {
                        case OTAG_TOKEN:
                            otagToken = cookie.getValue();
                            break;
                        case OTDS_TICKET:
                            otdsTicket = cookie.getValue();
                            break;
                        case OTDS_WEB_LOGIN_OTDS_TICKET:
                            webOTDSTicket = cookie.getValue();
                            break;
                        // default: not doing anything; this is just used to search all the cookies
                    }
                }
                // Both cookies are required; either one alone does not select the OTAG path.
                if (otagToken != null && otdsTicket != null) {
                    isWebAccess = true;
                }
            }
            // Priority is given to the OTAG based SSO; without it the OTDS login
            // tickets from the cookie or the request parameter are checked
            postParameterOTDSTicket = request.getParameter(OTDS_WEB_LOGIN_OTDS_TICKET);
            // With the login page disabled and no OTAG cookie pair, nothing is set up and null is
            // returned, so doFilter passes the request on unauthenticated.
            if (otdsSSOLoginPageEnabled() && !isWebAccess) {
                if (webOTDSTicket == null && postParameterOTDSTicket == null) {
                    // Redirect to default OTDS page
                    redirectToOTDSLoginPage(request, response, otdsBaseURL, otmmResourceId);
                    // The null return, together with the Location header just set, stops doFilter
                    // from forwarding or chaining.
                    return null;
                } else {
                    isOTDSWebLogin = true;
                }
            }
            if (isWebAccess || isOTDSWebLogin) {
                // Preference to OTAG token, then the OTDS login page tickets.
                String ticketToValidate = null;
                // A web ticket cookie wins over a posted ticket when both are present.
                if (otagToken != null && otdsTicket != null) {
                    _logger.debug("Validate OTAG based SSO ticket");
                    ticketToValidate = otdsTicket;
                } else if (webOTDSTicket != null) {
                    _logger.debug("Validate the OTDS Login page ticket");
                    ticketToValidate = webOTDSTicket;
                } else if (postParameterOTDSTicket != null) {
                    _logger.debug("Validate the OTDS Login page SSO ticket using Post Parameter");
                    ticketToValidate = postParameterOTDSTicket;
                }

                if (ticketToValidate != null) {
                    if (isOTDSWebLogin) {
                        HttpSession httpSession = request.getSession();
                        if (httpSession != null) {
                            // Set the ticket to session attribute, so that the re-entering
                            // request is recognised as authenticated.
                            httpSession.setAttribute(SESSION_CONTEXT_DUP_OTDS_WEB_LOGIN_OTDS_TICKET, ticketToValidate);
                        }
                        AuthenticationServices authenticationService = AuthenticationServices.getInstance();
                        try {
                            // Session is stored and the web environment set up before
                            // web_admin_session, whose presence isAlreadyAuthenticated checks on
                            // the next request. Failures are only logged, and the redirect below
                            // still runs.
                            SecuritySession securitySession = authenticationService.getSecuritySession(ticketToValidate);
                            TSecCtx tSecCtx = securitySession.getTSecCtx();
                            Session session = new Session(securitySession, request.getRemoteAddr());
                            httpSession.setAttribute("com.privoza.servlet.common.Session",
                                    session);
                            LoginServlet.setupTeamsWebEnv(request, tSecCtx, session);

                            WebAdminSession adminSession = new WebAdminSession(tSecCtx);
                            httpSession.setAttribute("web_admin_session", adminSession);
                        } catch (BaseTeamsException ex) {
                            _logger.error("Failed to create Eldanex Session from OTDS Ticket", ex);
                        } catch (TeamsException e) {
                            _logger.error("Failed to create Eldanex Session from OTDS Ticket", e);

                        }

                        // Redirect to original page now session and Cookie's are set
                        try {
                            String queryParams = request.getQueryString();
                            if (queryParams != null) {
                                queryParams = "?" + queryParams;
                            } else {
                                queryParams = "";
                            }
                            response.sendRedirect(request.getRequestURL().toString() + queryParams);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }

            }
        } else {
            try {
                // The path is relative to the context, as the servlet context dispatcher expects.
                // Any failure is logged and null is returned, so doFilter runs the chain.
                return filterConfig.getServletContext().getRequestDispatcher(getEntryPointUrl(request));
            } catch (Exception e) {
                _logger.info("Error encountered when attempting to log user \"" + remoteUser + "\" in; " + e, e);
            }
        }
        return null;
    }

    /**
     * Returns the request URI relative to the context path.
     *
     * @param request
     */
    private String getEntryPointUrl(HttpServletRequest request) {
        StringBuilder entryUrl = null;
        if (request.getRequestURL() != null) {
            // The context path is stripped from the URI; /ctx/admin/page with context /ctx gives
            // /admin/page, and a root context "" keeps the whole URI.
            entryUrl = new StringBuilder(
                    request.getRequestURI().substring(request.getContextPath().length(), request.getRequestURI().length()));
        }
        return entryUrl.toString();
    }

    /**
     * Gets the remote user name from the configured remote user header, or from the
     * request's remote user if no header is configured, and creates a local session.
     *
     * @param request
     * @return
     */
    private String getRemoteUser(HttpServletRequest request)
            throws BaseTeamsException, TeamsException {
        String remoteUser = null;
        SecuritySession securitySession;
        String isRemoteHeaderEnabled = Preferences.getPreference("SECURITY", "SERVER",
                "ALLOW_REMOTE_USER_LOGIN");
        // Only "Y" in any case enables remote user login; a missing or other value returns null
        // without reading any header.
        if (null != isRemoteHeaderEnabled
                && "Y".equalsIgnoreCase(isRemoteHeaderEnabled)) {
            _logger.trace("getRemoteUser>>");
            String custRemoteHeader = Preferences.getPreference("SECURITY", "SERVER",
                    "REMOTE_USER_TOKEN_NAME");
            // A blank header name falls back to the container's authenticated remote user.
            if (StringUtils.isNotBlank(custRemoteHeader)) {
                remoteUser = request.getHeader(custRemoteHeader);
            } else {
                remoteUser = request.getRemoteUser();
            }

            // The setup order matches the ticket login: Session, web environment, then
            // web_admin_session. Exceptions from createLocalSession propagate to the caller.
            if (remoteUser != null && !"".equalsIgnoreCase(remoteUser)) {

                securitySession = LocalAuthenticationServices.getInstance().createLocalSession(remoteUser);
                HttpSession httpSession = request.getSession();
                TSecCtx tSecCtx = securitySession.getTSecCtx();
                Session session = new Session(securitySession, request.getRemoteAddr());
                httpSession.setAttribute("com.privoza.servlet.common.Session", session);
                LoginServlet.setupTeamsWebEnv(request, tSecCtx, session);

                WebAdminSession adminSession = new WebAdminSession(tSecCtx);
                httpSession.setAttribute("web_admin_session", adminSession);
            } else {
                _logger.error(
                        "Remote User Token " + custRemoteHeader + "Set in TResource not present in HTTP HEADER");
            }
            _logger.trace("<<getRemoteUser");
        }
        return remoteUser;
    }

    private boolean otdsSSOLoginPageEnabled() {
        // A missing preference defaults to "false"; parseBoolean is true only for "true" in any
        // case.
        boolean isSSOLoginPageEnabled = Boolean
                .parseBoolean(Preferences.getPreference("SECURITY", "SERVER",
                        "OTDS_LOGIN_PAGE_ENABLED", "false"));
        return isSSOLoginPageEnabled;
    }

    private void redirectToOTDSLoginPage(HttpServletRequest request, HttpServletResponse response,
            String otdsBaseURL, String otmmResourceId) {
        try {
            String queryParams = request.getQueryString();
            if (queryParams != null) {
                queryParams = "?" + queryParams;
            } else {
                queryParams = "";
            }
            // OTDS login page posts the ticket back to the original request URL
            response.sendRedirect(otdsBaseURL + "/otdsws/login?PostTicket=true" + "&RFA=" + otmmResourceId
                    + URLEncoder.encode(":" + request.getRequestURL().toString() + queryParams, "UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
