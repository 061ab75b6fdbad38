/*
 * Handles the save request for a preference template by first looking the name up, and saving only
 * when no template of that name exists. It inherits parameter reading, the save call and the
 * templateName, description and loginName fields from SavePreferenceAction, so getParams must run
 * before the lookup or the save reads those fields. When the name is taken, or when the services
 * layer throws BaseTeamsException, the entered values and the session user list are copied onto
 * the request and a JSP is rendered again. After a successful save, the user list leaves the
 * session and control passes to the showpreferenceadmin action.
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

public class CheckPreferenceAction extends SavePreferenceAction {

    private static Log log = LogFactory.getLog(CheckPreferenceAction.class);

    @Override
    public void executeAction(HttpServletRequest request, HttpServletResponse response, String actionName) throws ServletException, IOException {

        log.debug(">>>CheckPreferenceAction.executeAction.");

        WebAdminSession adminSess = getWebAdminSession(request);
        TSecCtx secCtx = adminSess.getSecurityCtx();

        HttpSession httpSession = request.getSession(false);

        try {
            // Fills the inherited fields from the cleaned request parameters; both the name lookup
            // and the save below read templateName from them.
            getParams(request);

            // - check if a template with the same name already exists
            // - if so, do not save the template
            boolean result = checkPreferenceTemplate(new SecuritySession(secCtx));
            // A taken name stops here without saving: TEMPLATE_EXIST set to "1" and the re-filled
            // form values go to showpreferenceadmJSP, and the user list stays in the session.
            if (result) {
                request.setAttribute(CreatePreferenceAdmAction.LOGIN_NAME, loginName);
                request.setAttribute(CreatePreferenceAdmAction.TEMPLATENAME_PARAM, templateName);
                request.setAttribute(CreatePreferenceAdmAction.DESCR_PARAM, description);
                request.setAttribute(CreatePreferenceAdmAction.TEMPLATE_EXIST, "1");
                request.setAttribute(CreatePreferenceAdmAction.USER_LIST, httpSession.getAttribute(CreatePreferenceAdmAction.USER_LIST));

                log.debug("<<<CheckPreferenceAction.executeAction. Template already exists.");
                forwardToJsp("showpreferenceadmJSP", request, response);
                // Returning skips both the save and the forward to showpreferenceadmin below, so
                // the request is forwarded only once.
                return;
            }

            // overwrite or create new
            savePreferenceTemplate(new SecuritySession(secCtx));
            
            setInfoMessage(request, MessageCatalog.TEMPLATE_SAVED);
            
            // remove the user list from session
            httpSession.removeAttribute(CreatePreferenceAdmAction.USER_LIST);

            log.debug("<<<CheckPreferenceAction.executeAction. Saved template.");
            forwardAction("showpreferenceadmin", request, response);
        } catch (BaseTeamsException tex) {
            // The error path renders the create form again rather than the list, carrying the
            // exception's message and the values the user typed.
            setErrorMessage(request, tex.getMessage());
            request.setAttribute(CreatePreferenceAdmAction.LOGIN_NAME, loginName);
            request.setAttribute(CreatePreferenceAdmAction.TEMPLATENAME_PARAM, templateName);
            request.setAttribute(CreatePreferenceAdmAction.DESCR_PARAM, description);
            request.setAttribute(CreatePreferenceAdmAction.USER_LIST, httpSession.getAttribute(CreatePreferenceAdmAction.USER_LIST));
            log.debug("<<<CheckPreferenceAction.executeAction. Exception thrown.");
            forwardToJsp("createpreferenceadmJSP", request, response);
        }
    }
    
    /**
     * check to see if the preference template already exist
     * 
     * @param session
     * @return true if a template with the current name exists
     * @throws BaseTeamsException
     */
    private boolean checkPreferenceTemplate(SecuritySession session) throws BaseTeamsException {
        // Any non-null result from the name lookup counts as an existing template; a null result
        // means the name is free.
        boolean templateExist = false;
        UserPreferenceTemplate userPreferenceTemplate = UserPreferencesServices.getInstance().getUserPreferenceTemplateByName(
                templateName, session);
        if (userPreferenceTemplate != null) {
            templateExist = true;
        }
        return templateExist;
    }
}
