/*
 * Prepares the folder types list page: after the permission check it loads all container types,
 * removes the user group selection that ShowContainerTypeAction leaves in the HTTP session, runs
 * the session's pending cleanup jobs and then registers a new ContainerTypeCleanup. The type list
 * and a page title go on the request for the success forward, while a BaseTeamsException only sets
 * a generic error message.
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

public class ShowContainerTypesAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(ShowContainerTypesAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, 
				ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

		// if caller does not have System Administrator role OR 'FOLDER_TYPES:MANAGE'  permission via any of their roles, show message
		 if((securitySession.isSystemAdministrator() == false)&& Common.isTokenRestricted(securitySession, "FOLDER_TYPES:MANAGE")) {
		 mapping.findForward("failure");
		 request.setAttribute("errMsgs", "You do not have permission to perform this action."); 
		 return forward;
		 }  

		log.trace(">>ShowContainerTypesAction");
		try
		{
			// Loaded first, so when this throws, the session clearing and cleanup steps below are
			// skipped for this request.
			List<ContainerType> containerTypes = ContainerTypeAdminServices.getInstance().getAllContainerTypes(securitySession);
			// clear any user groups selected earlier from the Http Session
			HttpSession session = request.getSession();
			// Only selectedAllowedUserGroups is removed here; the
			// isDefaultUserGroupSelectedForContainerType flag stays in the session.
			if(session.getAttribute("selectedAllowedUserGroups") != null)
			{
				session.removeAttribute("selectedAllowedUserGroups");
			}
			
			// run pending cleanup jobs and register the folder type cleanup
			Session teamsSession = (Session)request.getAttribute(Common.TEAMS_SESSION);
			// performCleanup is called before the new job is added, so the ContainerTypeCleanup
			// registered on the next line is added after this request's cleanup call.
			teamsSession.performCleanup(request.getSession());
			teamsSession.addCleanupJob(new ContainerTypeCleanup("ContainerTypeCleanup"));
			
			request.setAttribute("containerTypes", containerTypes);
			request.setAttribute("template_title", "Folder Types");
		}
		catch (BaseTeamsException bte)
		{
			log.error("Error while retrieving Folder types");
			request.setAttribute("errMsgs", "Error while retrieving Folder types");
		}
		
		log.trace("<<ShowContainerTypesAction");
		return forward;
	}
	
}
