/*
 * Base Struts action that puts every request through a check for a logged-in admin web session
 * before it hands the request to a subclass. The final execute checks the HTTP session with
 * isValidTEAMSSession, gets the Session and its SecuritySession through getTeamsSession and
 * getSecuritySession, and stores both as request attributes. It then calls the abstract
 * SecuritySession-taking execute. Session failures route to the "no_session" forward with a login
 * message, and exceptions from the subclass become either the "no_session" or the "message"
 * forward. The static helpers let subclasses read the session and the current user without null
 * checks of their own.
 */
package com.eldanex.web.struts;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.InvalidSecuritySessionException;
import com.eldanex.common.exception.NonRecoverableException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.user.UserIdentifier;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import ttsg_teams.common.common.TeamsException;

public abstract class BaseAbstractAction extends Action
{

	private final static Log log = LogFactory.getLog(BaseAbstractAction.class);


	/**
	 * Returns true only when the HTTP session holds a "web_admin_session" whose Session still has
	 * a SecuritySession, and re-authenticating that security session did not throw. A failed
	 * re-authentication invalidates the whole HTTP session and treats the web admin session as
	 * absent.
	 */
	public boolean isValidTEAMSSession(HttpSession httpSession)
	{
		WebAdminSession webAdminSession = null;
		if (httpSession != null)
		{
			webAdminSession = (WebAdminSession) httpSession.getAttribute("web_admin_session");
			try
			{
				if (webAdminSession != null)
				{
					// Re-checks the stored security session with the authentication service on
					// each request. A BaseTeamsException here means the service rejected it.
					AuthenticationServices.getInstance()
							.authenticateUserSession(
									webAdminSession.getSession().getSecuritySession());
				}
			}
			catch (BaseTeamsException e)
			{
				httpSession.invalidate();
				webAdminSession = null;
			}
		}
		
        if (webAdminSession != null && webAdminSession.getSession().getSecuritySession() != null)
        {
        	return true;
        }
        else
        {
        	return false;
        }
	}
	
    /**
     * Final, so every subclass request follows the same order: session validation, request
     * population, then the subclass execute, with its exceptions turned into forwards.
     */
    public final ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException
    {
        ActionForward forward = null;
        Session eldanexSession = null;
        SecuritySession securitySession = null;

        // Passing false avoids creating a session for an unauthenticated request. A null result
        // fails isValidTEAMSSession.
        HttpSession httpSession = request.getSession(false);
        if (log.isDebugEnabled())
        {
            log.debug("HttpSession ID: " +
                    ((httpSession != null) ? httpSession.getId() : "null"));
        }

        log.debug(">>execute");
        
        if (log.isDebugEnabled())
            log.debug("perform start" + request.getRequestURI());
        
        log.debug("Retreiving Eldanex and Security Sessions...");
        
        if (isValidTEAMSSession(httpSession))
        {
            try
            {
                // Besides returning the Session, this copies it into the HTTP session and applies
                // any Struts locale to it.
                eldanexSession = getTeamsSession(httpSession, request);
                if (eldanexSession == null)
                {
                    throw new TeamsException(
                            "Invalid or null Eldanex Session found.");
                }
                securitySession = getSecuritySession(eldanexSession);
                if (securitySession == null)
                {
                    throw new TeamsException(
                            "Invalid or null Security Session found.");
                }
            }
            catch (TeamsException xerr)
            {
                log.error(
                        "Invalid or null Security or Eldanex Session found.",
                        xerr);
                request
                        .setAttribute("message",
                                "This session is no longer valid. Please login again.");

                // Sets hide_header to true next to the login message whenever the request is sent
                // to the no-session forward.
                request.setAttribute("hide_header", new Boolean(true));
                forward = mapping.findForward("no_session");
            }
        }
        else
        {
            forward = mapping.findForward("no_session");
        }

        // A non-null forward at this point means a session check failed, so the subclass is never
        // run.
        if (forward != null) 
        {
        	return forward;
        }
            try
            {
                log.debug("Setting up request for action to be executed...");
                // Exposes the Session under Common.TEAMS_SESSION and the SecuritySession under
                // "securitySession" for the subclass and the views.
                request = populateRequest(request, eldanexSession,
                        securitySession);
                forward = execute(securitySession, mapping, form, request,
                        response);
                }
            catch (NonRecoverableException ne)
            {
                log.error("NonRecoverableException found", ne);
                if (eldanexSession != null)
                {
                    request.setAttribute("message", ne.getMessage());
                    forward = mapping.findForward("message");
                }
                else
                {
                    request
                            .setAttribute("message",
                                    "This session is no longer valid. Please login again.");
                    request.setAttribute("hide_header", new Boolean(true));
                    forward = mapping.findForward("no_session");
                }
            }
            catch (RecoverableException re)
            {
                // A RecoverableException that wraps an InvalidSecuritySessionException is treated
                // as a lost login, not as a displayable error.
                Throwable ex = re.getCause();
                if (ex instanceof InvalidSecuritySessionException)
                {
                    request
                            .setAttribute("message",
                                    "This session is no longer valid. Please login again.");
                    request.setAttribute("hide_header", new Boolean(true));
                    forward = mapping.findForward("no_session");
                }
                else
                {
                    log.error("RecoverableException found", re);
                    request.setAttribute("message", re.getMessage());
                    forward = mapping.findForward("message");
                }
            }
            catch (BaseTeamsException bte)
            {
                // The same lost-login routing applies when the thrown exception is itself an
                // InvalidSecuritySessionException.
                if (bte instanceof InvalidSecuritySessionException)
                {
                    request
                            .setAttribute("message",
                                    "This session is no longer valid. Please login again.");
                    request.setAttribute("hide_header", new Boolean(true));
                    forward = mapping.findForward("no_session");

                }
                else
                {
                	LogUtils.logException(bte);
                    request.setAttribute("message", bte.getMessage());
                    forward = mapping.findForward("message");
                }
            }
            catch (TeamsException te)
            {
                // A TeamsException carries an underlying BaseTeamsException, and an
                // invalid-security-session one again sends the user to the login path.
                if (te.getBaseTeamsException() instanceof InvalidSecuritySessionException)
                {
                    request
                            .setAttribute("message",
                                    "This session is no longer valid. Please login again.");
                    request.setAttribute("hide_header", new Boolean(true));
                    forward = mapping.findForward("no_session");

                }
                else
                {
                	LogUtils.logException(te);
                    request.setAttribute("message", te.getMessage());
                    forward = mapping.findForward("message");
                }
            }
            catch (IOException ioe)
            {
                log.error("IOException found", ioe);
                request.setAttribute("message", ioe.getMessage());
                forward = mapping.findForward("message");
            }
            catch (Exception e)
            {
                // Any other exception is logged, and its message, which may be null, is shown
                // through the "message" forward.
                log.error("Exception found", e);
                request.setAttribute("message", e.getMessage());
                forward = mapping.findForward("message");
            }
        

        log.debug("<<execute");
        
        return forward;

    }

    /**
     * Returns the same request object after setting the attributes, so the reassignment in execute
     * keeps the original request.
     */
    private HttpServletRequest populateRequest(HttpServletRequest request,
            Session teamsSession, SecuritySession securitySession)
            throws TeamsException
    {
        request.setAttribute(Common.TEAMS_SESSION, teamsSession);
        request.setAttribute("securitySession", securitySession);
        return request;
    }

    /**
     * Subclass hook, called only after both sessions are confirmed non-null. Whatever it throws is
     * mapped to a forward by the final execute.
     */
    public abstract ActionForward execute(SecuritySession securitySession,
            ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception;

    /**
     * Returns the Session held by the "web_admin_session" attribute, or null when the HTTP session
     * or that attribute is absent. As a side effect, it stores the Session under
     * "com.privoza.servlet.common.Session". If Struts has recorded a locale in the HTTP session,
     * it also copies that locale onto the Session.
     */
    public static Session getTeamsSession(HttpSession httpSession,
            HttpServletRequest request) throws TeamsException
    {
        Session session = null;
        if (httpSession != null)
        {
            WebAdminSession webAdminSession = (WebAdminSession) httpSession
                    .getAttribute("web_admin_session");
            if (webAdminSession != null)
            {
                session = webAdminSession.getSession();
                httpSession.setAttribute("com.privoza.servlet.common.Session", session);
                Locale locale = (Locale) httpSession
                        .getAttribute("org.apache.struts.action.LOCALE");
                if (locale != null)
                {
                	session.setLocale(locale);
                }
            }
            else
            {
                log.debug("No TeamsSessionWatcher found in HttpSession");
            }
        }
        return session;
    }

    /**
     * Uses request.getSession(), which creates an HTTP session if none exists. A new session has
     * no web admin attribute, so the result is then null.
     */
    public static Session getTeamsSession(HttpServletRequest request)
            throws TeamsException
    {
        HttpSession httpSession = request.getSession();
        return getTeamsSession(httpSession, request);
    }

    /**
     * Returns null for a missing security session instead of throwing.
     */
    protected static UserIdentifier getCurrentUser(
            SecuritySession securitySession) throws NonRecoverableException
    {
        if (securitySession == null)
            return null;
        return securitySession.getUserId();
    }

    /**
     * Gives the user id in string form through UserIdentifier.asString. It returns null only when
     * the security session itself is null.
     */
    protected static String getCurrentUserId(SecuritySession securitySession)
            throws NonRecoverableException
    {
        if (securitySession == null)
            return null;
        return securitySession.getUserId().asString();
    }

    protected static SecuritySession getSecuritySession(
            Session eldanexSession)
    {
        if (eldanexSession == null)
            return null;
        return eldanexSession.getSecuritySession();
    }
}
