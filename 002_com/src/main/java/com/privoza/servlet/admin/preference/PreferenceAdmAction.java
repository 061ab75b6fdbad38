/*
 * Forwards straight to the preference template admin JSP. It also defines the request parameter
 * and attribute names that the save and check actions use to read input and to echo it back to
 * that page.
 */
package com.privoza.servlet.admin.preference;

import com.privoza.servlet.admin.common.DispatcherAction;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Shows the preference template administration page.
 *
 */
public class PreferenceAdmAction 
	extends DispatcherAction
{
	private static Log log = LogFactory.getLog(PreferenceAdmAction.class);
	/**
	 * This attribute key names a value kept in the HTTP session; the save actions copy it into the
	 * request when the page is shown again, and remove it from the session after a successful
	 * save.
	 */
	public static final String USER_LIST = "userList";
	public static final String USERS_PARAM = "users";
	public static final String TEMPLATENAME_PARAM = "templateName";
	public static final String DESCR_PARAM = "description";
	public static final String USER_ID_PARAM = "userId";
	/**
	 * The check action sets this to "1" when a template with the submitted name already exists.
	 */
	public static final String TEMPLATE_EXIST = "templateExist";
	public static final String LOGIN_NAME = "loginName";

	
	/**
	 * This method executes the logic needed to handle the request.
	 */
	public void executeAction (HttpServletRequest request, HttpServletResponse response, String actionName)
		throws ServletException, IOException
	{
		log.debug(">>>PreferenceAdmAction.executeAction.");
		
		forwardToJsp("showpreferenceadmJSP", request, response);
	}
}
