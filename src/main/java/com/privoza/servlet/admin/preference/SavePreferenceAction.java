/*
 * Saves a preference template by copying the preferences of the user named by loginName into a new
 * template with the given name and description. getParams reads and cleans the three form values
 * into instance fields, and savePreferenceTemplate passes those fields to the services layer, so
 * getParams must run first; CheckPreferenceAction reuses both methods. On success, the user list
 * is removed from the HTTP session and control goes to the showpreferenceadmin action. On
 * BaseTeamsException, the form values and the user list go back on the request and
 * createpreferenceadmJSP is shown with the error.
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

public class SavePreferenceAction extends DispatcherAction {

    private static Log log = LogFactory.getLog(SavePreferenceAction.class);

    /**
     * templateName, description and loginName are filled by getParams and then read by
     * savePreferenceTemplate and by the error path in executeAction.
     */
    String templateName = null;
    String userId = null;
    String description = null;
    String loginName = null;

    @Override
    public void executeAction(HttpServletRequest request, HttpServletResponse response, String actionName) throws ServletException, IOException {

        log.debug(">>>SavePreferenceAction.executeAction.");

        WebAdminSession adminSess = getWebAdminSession(request);
        TSecCtx secCtx = adminSess.getSecurityCtx();

        HttpSession httpSession = request.getSession(false);

        try {
            getParams(request);
            // The user list is removed only after this call returns, so when it throws, the list
            // is still in the session for the catch block to copy onto the request.
            savePreferenceTemplate(new SecuritySession(secCtx));
            // remove the user list from session
            httpSession.removeAttribute(CreatePreferenceAdmAction.USER_LIST);
            
            setInfoMessage(request, MessageCatalog.TEMPLATE_SAVED);

            log.debug("<<<SavePreferenceAction.executeAction.");
            forwardAction("showpreferenceadmin", request, response);
        } catch (BaseTeamsException tex) {
            // The typed values are set back on the request so the re-rendered form keeps them.
            request.setAttribute(CreatePreferenceAdmAction.LOGIN_NAME, loginName);
            request.setAttribute(CreatePreferenceAdmAction.TEMPLATENAME_PARAM, templateName);
            request.setAttribute(CreatePreferenceAdmAction.DESCR_PARAM, description);
            request.setAttribute(CreatePreferenceAdmAction.USER_LIST, httpSession.getAttribute(CreatePreferenceAdmAction.USER_LIST));
            setErrorMessage(request, tex.getMessage());
            log.debug("<<<SavePreferenceAction.executeAction.");
            forwardToJsp("createpreferenceadmJSP", request, response);
        }
    }

    /**
     * read and clean the template name, description and login name from the request
     * 
     * @param request
     */
    protected void getParams(HttpServletRequest request) {
        templateName = request.getParameter(CreatePreferenceAdmAction.TEMPLATENAME_PARAM);
        description = request.getParameter(CreatePreferenceAdmAction.DESCR_PARAM);
        loginName = request.getParameter(CreatePreferenceAdmAction.LOGIN_NAME);

        // clean up the text in the input fields from possible injection
        // attacks
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        // Each value passes through the shared XssCleaner before it is logged or saved; a
        // parameter absent from the request is handed to clean as null.
        templateName = cleaner.clean(templateName);
        description = cleaner.clean(description);
        loginName = cleaner.clean(loginName);

        if (log.isDebugEnabled()) {
            log.debug("Request parameters: LoginName [" + loginName + "], TemplateName [" + templateName + "], Description [" + description + "].");
        }
    }

    /**
     * save the preference template
     * 
     * @param session
     * @throws BaseTeamsException
     */
    protected void savePreferenceTemplate(SecuritySession session) throws BaseTeamsException {

        if (log.isDebugEnabled()) {
            log.debug(">>>SavePreferenceTemplate. UserId [" + userId + "], Template Name [" + templateName + "], Description [" + description + "].");
        }
        
        // The login name selects the user whose preferences are copied into the new template named
        // templateName, with description stored alongside.
        UserPreferencesServices.getInstance().copyUserPreferencesToNewTemplate(templateName, description, loginName, session);

        log.debug("<<<SavePreferenceTemplate.");
    }

    /**
     * Scans the array in order and returns the id string of the first user whose login name equals
     * loginName exactly (case-sensitive), or null when none match or the array is empty.
     */
    protected String getUserIdFromLoginName(TeamsUser[] users, String loginName) {
        for (int i = 0; i < users.length; i++) {
            TeamsUser user = users[i];
            if (user.getLoginName().equals(loginName)) {
                String selectedUserId = user.getUserId().asString();
                log.debug("Selected user is: loginName [" + loginName + "], userId [" + selectedUserId + "].");
                return selectedUserId;
            }
        }
        return null;
    }
}
