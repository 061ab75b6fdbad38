/*
 * Saves a preference template by copying one user's saved preferences. executeAction reads and
 * cleans the request input into instance fields, asks the preferences service to build the
 * template, then forwards to the admin listing action with a success message. On a service error
 * it puts the inputs and the session-held user list back on the request and shows the admin page
 * again with the error text. The subclass calls getParams and savePreferenceTemplate in the same
 * order and shares these fields.
 */
package com.privoza.servlet.admin.preference;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.preference.services.UserPreferencesServices;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

public class SavePreferenceAction extends DispatcherAction
{
	private static Log log = LogFactory.getLog(SavePreferenceAction.class);
	/**
	 * templateName, description and loginName are set by getParams on each request and read by the
	 * save and by the error path.
	 */
	String templateName = null;
	String userId = null;
	String description = null;
	String loginName = null;
	
	public SavePreferenceAction()
	{
		super();
	}

	/**
	 * 
	 * @see com.privoza.servlet.admin.common.DispatcherAction#executeAction(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, java.lang.String)
	 */
	public void executeAction (HttpServletRequest request, HttpServletResponse response, 
	String actionName)
		throws ServletException, IOException
	{	
		log.debug(">>>SavePreferenceAction.executeAction.");
		WebAdminSession adminSession = getWebAdminSession(request);
		TSecCtx secCtx = adminSession.getSecurityCtx();

		HttpSession httpSession = request.getSession(false);

		try
		{
			getParams(request);
			savePreferenceTemplate(new SecuritySession(secCtx));
			// The user list leaves the session only after the service call returns without an
			// exception.
			httpSession.removeAttribute(PreferenceAdmAction.USER_LIST);
			setInfoMessage(request, MessageCatalog.TEMPLATE_SAVED);
			log.debug("<<<SavePreferenceAction.executeAction.");
			forwardAction("showpreferenceadmin", request, response); 
			return;
		}
		catch (BaseTeamsException tex)
		{
			// On failure the cleaned inputs go back on the request so the form shows what the user
			// entered.
			request.setAttribute(PreferenceAdmAction.LOGIN_NAME, loginName);
			request.setAttribute(PreferenceAdmAction.TEMPLATENAME_PARAM, templateName);
			request.setAttribute(PreferenceAdmAction.DESCR_PARAM, description);
			request.setAttribute(PreferenceAdmAction.USER_LIST, httpSession.getAttribute(PreferenceAdmAction.USER_LIST));
			setErrorMessage(request, tex.getMessage());
			log.debug("<<<SavePreferenceAction.executeAction.");
			forwardToJsp("showpreferenceadmJSP", request, response); 
		}
	}
	
	/**
	 * Reads the three parameters and passes each one through the shared XSS cleaner before storing
	 * it, so the later save, the echoed values and the debug log all use the cleaned text.
	 */
	protected void getParams(HttpServletRequest request)
	{
		templateName = request.getParameter(PreferenceAdmAction.TEMPLATENAME_PARAM);
		description = request.getParameter(PreferenceAdmAction.DESCR_PARAM);
		loginName = request.getParameter(PreferenceAdmAction.LOGIN_NAME);
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		templateName = cleaner.clean(templateName); 
		description = cleaner.clean(description);
		loginName = cleaner.clean(loginName);
		if (log.isDebugEnabled())
			log.debug("Request parameters: LoginName [" + loginName + "], TemplateName [" + templateName + "], " +
				"Description [" + description + "].");		
	}
	
	protected void savePreferenceTemplate(SecuritySession session)
		throws BaseTeamsException
	{	
		if (log.isDebugEnabled())
			log.debug(">>>SavePreferenceTemplate. UserId [" + userId + "], Template Name [" + 
				templateName + "], Description [" + description + "].");
		
		// The template's content comes from the preferences of the user named by loginName; userId
		// plays no part in this call.
		UserPreferencesServices.getInstance().copyUserPreferencesToNewTemplate(templateName, description, loginName, session);
				
		log.debug("<<<SavePreferenceTemplate.");
	}
	
	/**
	 * Scans users in order and returns the id string of the first whose login name equals
	 * loginName exactly, case-sensitive. It returns null when there is no match or the array is
	 * empty. For example, logins "a" and "b" with loginName "b" return the second user's id.
	 */
	protected String getUserIdFromLoginName (TeamsUser[] users, String loginName)
	{
		String userId = null;
		
		for (int i=0; i<users.length; i++)
		{
		    TeamsUser user = users[i];
		    if (user.getLoginName().equals(loginName))
		    {
		        userId = user.getUserId().asString();
		        log.debug("Selected user is: loginName [" + loginName + "], userId [" + userId + "].");
		        break;
		    }
		}
		return userId;
	}
}
