/*
 * Handles a preference-template save request by first checking whether a template with the
 * submitted name already exists. If it does, the admin page is shown again with the submitted
 * values and an existence flag, and nothing is saved. Otherwise the inherited save logic runs and
 * control forwards to the admin listing action. It shares the parent's request fields, so
 * getParams must run before either the check or the save.
 */
package com.privoza.servlet.admin.preference;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.preference.UserPreferenceTemplate;
import com.eldanex.user.preference.services.UserPreferencesServices;
import com.privoza.servlet.admin.common.WebAdminSession;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

public class CheckPreferenceAction extends SavePreferenceAction
{
	private static Log log = LogFactory.getLog(CheckPreferenceAction.class);
	
	public CheckPreferenceAction()
	{
		super();
	}

	public void executeAction (HttpServletRequest request, HttpServletResponse response, 
	String actionName)
		throws ServletException, IOException
	{	
		log.debug(">>>CheckPreferenceAction.executeAction.");
		WebAdminSession adminSession = getWebAdminSession(request);
		TSecCtx secCtx = adminSession.getSecurityCtx();
		boolean exists = false;
		
		HttpSession httpSession = request.getSession(false);
		
		try {	
			getParams(request);
			// checkPreferenceTemplate reads the templateName field, so getParams has to fill it
			// first.
			exists = checkPreferenceTemplate(new SecuritySession(secCtx));
			if (exists) {
				request.setAttribute(PreferenceAdmAction.LOGIN_NAME, loginName);
				request.setAttribute(PreferenceAdmAction.TEMPLATENAME_PARAM, templateName);
				request.setAttribute(PreferenceAdmAction.DESCR_PARAM, description);
				// The flag and the echoed inputs let the same page come back with the user's input
				// intact instead of saving over the existing template.
				request.setAttribute(PreferenceAdmAction.TEMPLATE_EXIST, "1");
				// The user list is held in the HTTP session, and is copied into the request so the
				// page can show it again.
				request.setAttribute(PreferenceAdmAction.USER_LIST, httpSession.getAttribute(PreferenceAdmAction.USER_LIST));
				log.debug("<<<CheckPreferenceAction.executeAction. Template already exists.");
				forwardToJsp("showpreferenceadmJSP", request, response); 
				return;
			}
			savePreferenceTemplate(new SecuritySession(secCtx));
			setInfoMessage(request, MessageCatalog.TEMPLATE_SAVED);
			// The session's user list is cleared only after a save that threw nothing, so a
			// blocked or failed attempt keeps it for the next page.
			httpSession.removeAttribute(PreferenceAdmAction.USER_LIST);
		} catch (BaseTeamsException tex) {
			setErrorMessage(request, tex.getMessage());
			request.setAttribute(PreferenceAdmAction.LOGIN_NAME, loginName);
			request.setAttribute(PreferenceAdmAction.TEMPLATENAME_PARAM, templateName);
			request.setAttribute(PreferenceAdmAction.DESCR_PARAM, description);
			request.setAttribute(PreferenceAdmAction.USER_LIST, httpSession.getAttribute(PreferenceAdmAction.USER_LIST));
			log.debug("<<<CheckPreferenceAction.executeAction. Exception thrown.");
			forwardToJsp("showpreferenceadmJSP", request, response); 
			return;
		}		

		log.debug("<<<CheckPreferenceAction.executeAction. Saved template.");
    	forwardAction("showpreferenceadmin", request, response); 
	}
	
	
	/**
	 * Returns true when the preferences service finds a template with the cleaned templateName,
	 * and false when the lookup returns null.
	 */
	private boolean checkPreferenceTemplate(SecuritySession session)
		throws BaseTeamsException
	{	
		boolean templateExist = false;
		
		UserPreferenceTemplate userPreferenceTemplate = UserPreferencesServices.getInstance().getUserPreferenceTemplateByName(templateName, session);
		if (userPreferenceTemplate!=null)
			templateExist = true;
		
		return templateExist;
	}

}
