/*
 * Renders the create-template form by forwarding to createpreferenceadmJSP. It also holds the
 * parameter and attribute names that the save and check actions and their JSPs share.
 */
package com.privoza.servlet.admin.preference;

import com.privoza.servlet.admin.common.DispatcherAction;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CreatePreferenceAdmAction extends DispatcherAction {

    private static Log log = LogFactory.getLog(PreferenceAdmAction.class);

    /**
     * Used both as the HTTP session attribute holding the user list and as the request attribute
     * under which that list is passed when a form is shown again.
     */
    public static final String USER_LIST = "userList";
    public static final String USERS_PARAM = "users";
    public static final String TEMPLATENAME_PARAM = "templateName";
    public static final String DESCR_PARAM = "description";
    public static final String USER_ID_PARAM = "userId";
    public static final String TEMPLATE_EXIST = "templateExist";
    public static final String LOGIN_NAME = "loginName";

    @Override
    public void executeAction(HttpServletRequest request, HttpServletResponse response, String actionName) throws ServletException, IOException {

        log.debug(">>>PreferenceAdmAction.executeAction.");

        // No data is loaded here; the form page is shown as it is.
        forwardToJsp("createpreferenceadmJSP", request, response);

        log.debug(">>>PreferenceAdmAction.executeAction.");
    }
}
