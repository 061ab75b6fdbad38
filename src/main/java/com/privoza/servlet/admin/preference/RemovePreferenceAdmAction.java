/*
 * Deletes one preference template, identified by the preferenceTemplateId request parameter, and
 * then passes control to the showpreferenceadmin action so the list is shown again. A true result
 * from the services call adds the deleted message and a false result adds no message. A
 * BaseTeamsException is logged and its text becomes the error message.
 */
package com.privoza.servlet.admin.preference;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.preference.services.UserPreferencesServices;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

public class RemovePreferenceAdmAction extends DispatcherAction
{
    private static Log log = LogFactory.getLog(PreferenceAdmAction.class);


    @Override
    public void executeAction(HttpServletRequest request, HttpServletResponse response, String actionName) throws ServletException, IOException
    {
        log.debug(">>>RemovePreferenceAdmAction.executeAction.");

        /**
         * @todo validations on all the parameter!!!!!!!!
         * validate long
         */
        TeamsNumberIdentifier userPreferenceTemplateId = new TeamsNumberIdentifier(new Long(request.getParameter("preferenceTemplateId")));

        WebAdminSession adminSess = getWebAdminSession(request);
        TSecCtx secCtx = adminSess.getSecurityCtx();

        try
        {
            boolean isUserPreferenceTemplateDeleted = UserPreferencesServices.getInstance().removeUserPreferenceTemplate(
                    userPreferenceTemplateId, new SecuritySession(secCtx));
            if (isUserPreferenceTemplateDeleted) {
                setInfoMessage(request, MessageCatalog.TEMPLATE_DELETED);
            }
        }
        catch (BaseTeamsException e)
        {
            log.warn("remove user preference template - TeamsException from wrapper - " + e.getMessage());
            setErrorMessage(request, e.getMessage());
        } finally {
            // Forwarding in finally shows the list after a deletion, a false result or a
            // BaseTeamsException alike.
            forwardAction("showpreferenceadmin", request, response);
        }

        log.debug(">>>RemovePreferenceAdmAction.executeAction.");
    }

}
