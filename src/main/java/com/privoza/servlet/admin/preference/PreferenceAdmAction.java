/*
 * Lists all preference templates. The full list is fetched with the admin's security context and
 * placed on the request under userPreferencesTemplates for showpreferenceadmJSP. On a
 * BaseTeamsException, the failure is logged, and the exception's message id is turned into text
 * from the MessageResources bundle and set as the error message instead.
 */
package com.privoza.servlet.admin.preference;

import com.eldanex.common.ResourceUtils;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.preference.UserPreferenceTemplate;
import com.eldanex.user.preference.services.UserPreferencesServices;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

public class PreferenceAdmAction extends DispatcherAction {

    private static Log log = LogFactory.getLog(PreferenceAdmAction.class);

	@Override
	public void executeAction(HttpServletRequest request, HttpServletResponse response,
			String actionName) throws ServletException, IOException {
		log.debug(">>>PreferenceAdmAction.executeAction.");

		WebAdminSession adminSess = getWebAdminSession(request);
        TSecCtx secCtx = adminSess.getSecurityCtx();

        try {
            // A new SecuritySession is wrapped around the admin session's security context for
            // this call.
            List<UserPreferenceTemplate> userPreferencesList = UserPreferencesServices.getInstance().getAllUserPreferenceTemplates(new SecuritySession(secCtx));
            request.setAttribute("userPreferencesTemplates", userPreferencesList);            
        } catch (BaseTeamsException e) {
        	log.warn("Retrive list of user preference templates - TeamsException from wrapper - " + e.getMessage());
			String msgId = e.getMessageId();
			String msg = null;
            // The message id, not the exception text, is looked up, so the page shows the bundle's
            // wording; in this case the list attribute is never set.
            msg = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources", msgId);
			setErrorMessage(request, msg);
        } finally {
		    // Forwarding in finally renders the list page on both paths, carrying either the
		    // templates or the error message.
		    forwardToJsp("showpreferenceadmJSP", request, response);
        }

        log.debug(">>>PreferenceAdmAction.executeAction.");

	}
}
