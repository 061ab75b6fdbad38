/*
 * Builds the folder type list screen. After the same administrator-or-token check as the detail
 * action, it loads all container types into the request attribute containerTypes and resets
 * per-edit state held in the HTTP session. The reset removes selectedAllowedUserGroups, which the
 * detail action writes, then runs the Teams session's cleanup and registers a new
 * ContainerTypeCleanup job. A BaseTeamsException keeps the success forward and sets a generic
 * errMsgs text.
 */
package com.eldanex.web.containertype.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.container.ContainerType;
import com.eldanex.container.admin.ContainerTypeAdminServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This struts action class renders the screen listing all
 * Container types.
 * 
 */
public class ShowContainerTypesAction extends BaseAbstractAction
{
    private static final Log log = LogFactory.getLog(ShowContainerTypesAction.class);

    public ShowContainerTypesAction()
    {
        super();
    }

    /**
     * This method shows the list of all container types
     */
    @Override
    public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

        // Non-administrators whose FOLDER_TYPES:MANAGE token is restricted get the failure
        // forward, and nothing is loaded for them.
        if(!securitySession.isSystemAdministrator()
                && Common.isTokenRestricted(securitySession, "FOLDER_TYPES:MANAGE"))
        {
            forward = new ParameterActionForward(mapping.findForward("failure"));
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return forward;
        }

        log.trace(">>ShowContainerTypesAction");
        try
        {
            List<ContainerType> containerTypes = ContainerTypeAdminServices.getInstance().getAllContainerTypes(securitySession);
            
            //Clearing session if previous user selected values are not cleared.
            HttpSession session= request.getSession();
            // Drops the group selection the detail screen stored, so the next type opened does not
            // start from the previous type's groups.
            if(session.getAttribute("selectedAllowedUserGroups") != null )
            {
                session.removeAttribute("selectedAllowedUserGroups");
            }

            // The Teams session comes from the request attribute Common.TEAMS_SESSION.
            // performCleanup is called before the new job is registered, so this call does not act
            // on that job.
            Session teamsSession = (Session) request.getAttribute(Common.TEAMS_SESSION);
            teamsSession.performCleanup(request.getSession());
            teamsSession.addCleanupJob(new ContainerTypeCleanup("ContainerTypeCleanup"));
            
            request.setAttribute("containerTypes", containerTypes);
            request.setAttribute("template_title", "Folder types");
        }
        catch(BaseTeamsException bte)
        {
            // Unlike the detail action, this handler does not log or show the exception text.
            log.error("Error while retrieving Folder types");

            request.setAttribute("errMsgs", "Error while retrieving Folder types");
        }
        log.trace("<<ShowContainerTypesAction");
        return forward;
    }
}
