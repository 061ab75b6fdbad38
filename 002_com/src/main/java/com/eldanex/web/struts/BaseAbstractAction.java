package com.eldanex.web.struts;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.InvalidSecuritySessionException;
import com.eldanex.common.exception.NonRecoverableException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.security.SecuritySession;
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

/**
 * The base class for all Action subclasses.  If an exception is thrown in the execute method,
 * this implementation of the Action class will catch them and process.  Then, it will forward
 * the call to the abstract execute method defined below.  
 *
 */
public abstract class BaseAbstractAction extends Action {

	private static final Log log = LogFactory.getLog(BaseAbstractAction.class);
	
	/**
	 * Implemented by each action. Called only after both sessions were found and placed on the
	 * request; whatever it throws is turned into a "message" or "no_session" forward by the final
	 * execute below.
	 */
	public abstract ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response) throws Exception;
	

	/**
	 * True only when the HttpSession holds a "web_admin_session" watcher whose Session carries a
	 * SecuritySession; a null HttpSession gives false.
	 */
	public boolean isValidTEAMSSession(HttpSession httpSession) {
		WebAdminSession watcher = null;
		if (httpSession != null) {
			watcher = (WebAdminSession) httpSession.getAttribute("web_admin_session");
		}
		
		if (watcher != null && watcher.getSession().getSecuritySession() != null) {
			return true;
		}
		
		return false;		
	}

	/**
	 *  
	 * Struts entry point of the Action.  This is final and can not be overridden.  It will call the
	 * abstract execute method defined above.
	 * 
	 */
	public final ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws IOException, ServletException {
		ActionForward forward = null;
		Session teamsSession = null;
		SecuritySession securitySession = null;
		
		// Passing false stops the container from creating a session here, so a request without one
		// goes to "no_session" instead of getting an empty new session.
		HttpSession httpSession = request.getSession(false);
		
		if (log.isDebugEnabled()) {
			log.debug("HttpSession ID: " + ((httpSession != null)?httpSession.getId():"null"));
		}
		
		log.debug(">>execute");
		if (log.isDebugEnabled()) {
			log.debug("perform start" + request.getRequestURI());
		}
		
		
		log.debug("Retreiving Corvela and Security Sessions...");
		if (isValidTEAMSSession(httpSession)) {
			// Check for a valid session.
			try {
				// Besides returning the Session, this copies it and the Struts locale into the
				// HttpSession.
				teamsSession = getTeamsSession(httpSession, request);
				if (teamsSession == null) {
					throw new TeamsException("Invalid or null Corvela Session found.");
				}
				
				securitySession = this.getSecuritySession(teamsSession);
				if (securitySession == null) {
					throw new TeamsException("Invalid or null Security Session found.");	
				}
				
			} catch (TeamsException xerr) {
				log.error("Invalid or null Security or Corvela Session found.", xerr);
				request.setAttribute("message", "This session is no longer valid. Please login again.");
				request.setAttribute("hide_header", new Boolean(true));
				// The page behind "no_session" reads the message and hide_header attributes, so
				// they are set before forwarding.
				forward = mapping.findForward("no_session");
			}
		} else {
			// Invalid session so send the user to the login page.
			forward = mapping.findForward("no_session");
		}
		
		// If an exception was thrown, then forward and return the method.
		if (forward != null) {
			// A non-null forward here means no usable session was found, and the subclass execute
			// is never called.
			return forward;
		}		
		
		// Inject the current teams and security sessions into the HttpServletRequest.
		try {
			log.debug("Setting up request for action to be executed...");
			// The sessions must be on the request before the subclass runs. The catch clauses
			// below are tried top down, so a type that extends one listed further down must stay
			// above it.
			request = populateRequest(request, teamsSession, securitySession);

			// Call the abstract executor that this class instance must implement.
			forward = execute(securitySession, mapping, form, request, response);
	
		}  catch (NonRecoverableException ne) {
			log.error("NonRecoverableException found", ne);
			if (teamsSession != null) {
				request.setAttribute("message", ne.getMessage());
				forward = mapping.findForward("message");
			} else {
				request.setAttribute("message", "This session is no longer valid. Please login again.");
				request.setAttribute("hide_header", new Boolean(true));
				forward = mapping.findForward("no_session");
			}
		} catch (RecoverableException re) {
			Throwable cause = re.getCause();
			// Only a RecoverableException whose cause is InvalidSecuritySessionException sends the
			// user to login, and that case is not logged.
			if (cause instanceof InvalidSecuritySessionException) {
				request.setAttribute("message", "This session is no longer valid. Please login again.");
				request.setAttribute("hide_header", new Boolean(true));
				forward = mapping.findForward("no_session");			
			} else {
				log.error("RecoverableException found", re);
				request.setAttribute("message", re.getMessage());
				forward = mapping.findForward("message");
			}
		} catch (BaseTeamsException bte) {
			if (bte instanceof InvalidSecuritySessionException) {
				request.setAttribute("message", "This session is no longer valid. Please login again.");
				request.setAttribute("hide_header", new Boolean(true));
				forward = mapping.findForward("no_session");				
			} else {
				LogUtils.logException(bte);
				request.setAttribute("message", bte.getMessage());
				forward = mapping.findForward("message");
			}
		} catch (TeamsException te) {
			// For TeamsException the wrapped cause is read through getBaseTeamsException.
			if (te.getBaseTeamsException() instanceof InvalidSecuritySessionException) {
				request.setAttribute("message", "This session is no longer valid. Please login again.");
				request.setAttribute("hide_header", new Boolean(true));
				forward = mapping.findForward("no_session");
			} else {
				LogUtils.logException(te);
				request.setAttribute("message", te.getMessage());
				forward = mapping.findForward("message");
			}	
		} catch (IOException ioe) {
			log.error("IOException found", ioe);
			request.setAttribute("message", ioe.getMessage());
			forward = mapping.findForward("message");
		} catch (Exception e) {
			log.error("Exception found", e);
			request.setAttribute("message", e.getMessage());
			forward = mapping.findForward("message");
		}
		
		log.debug("<<execute");
		return forward;
	}
	
	
	private HttpServletRequest populateRequest(HttpServletRequest request, Session teamsSession, SecuritySession securitySession) throws TeamsException {
		request.setAttribute(Common.TEAMS_SESSION, teamsSession);
		request.setAttribute("securitySession", securitySession);
		
		return request;
	}
	
	
	/**
	 * Retrieves the teams Session from the current HttpSession.
	 * 
	 * @param request
	 * 			The HttpServletRequest
	 * 
	 * @return
	 * 			<code>Session</code>
	 * 
	 * @throws TeamsException
	 */
	public static Session getTeamsSession(HttpSession httpSession, HttpServletRequest request) throws TeamsException {
		// Stays null when there is no HttpSession or no watcher in it.
		Session session = null;

		if (httpSession != null) {
			WebAdminSession watcher = (WebAdminSession)httpSession.getAttribute("web_admin_session");
			if (watcher != null) {
				session = watcher.getSession();
				// Attach the teams Session and Locale objects to the
				// HttpSession.  This will allow the JSP taglib library to pick 
				// it up and use it.
				httpSession.setAttribute("com.privoza.servlet.common.Session", session);
				// The locale Struts keeps under this key is pushed into the Session on every call;
				// when it is absent the Session keeps its current locale.
				Locale locale = (Locale)httpSession.getAttribute("org.apache.struts.action.LOCALE");
				if (locale  != null) {
					session.setLocale(locale);
				}
			} else {
				log.debug("No TeamsSessionWatcher found in HttpSession");
			}

		}		
		
		return session;
	}
	
	/**
	 * Use this method to retrieve a teams Session object into a
	 * struts Action subclass.
	 * 
	 * @param request
	 * @return
	 * @throws TeamsException
	 */
	public static Session getTeamsSession(HttpServletRequest request) throws TeamsException {
		// getSession() creates a session when none exists; a new one holds no watcher, so the
		// result is then null.
		HttpSession httpSession = request.getSession();
		
		return getTeamsSession(httpSession, request);
	}
		
	/**
	 * A null security session gives null, not an exception.
	 */
	protected static UserIdentifier getCurrentUser(SecuritySession securitySession) throws NonRecoverableException {
		if (securitySession == null) {
			return null;
		}

		return securitySession.getUserId();
	}
	
	protected static String getCurrentUserId(SecuritySession securitySession) throws NonRecoverableException {
		if (securitySession == null) {
			return null;
		}

		return securitySession.getUserId().asString();
	}
	
	/**
	 * Retrieves the current SecuritySession from the given teams Session.
	 * 
	 * @param teamsSession
	 * 				A valid teams Session.
	 * 
	 * @return <code>SecuritySession</code>
	 */
	protected static SecuritySession getSecuritySession(Session teamsSession)  {
		// A null teams Session gives null, which the entry point treats as an invalid session.
		if (teamsSession == null) {
			return null;
		}
		
		return teamsSession.getSecuritySession();
	}
}
