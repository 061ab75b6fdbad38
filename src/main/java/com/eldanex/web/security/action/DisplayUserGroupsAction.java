/*
 * Serves as the entry point for the user group screens and is open only to system administrators
 * and user group administrators. It runs the session's pending cleanup jobs, registers a new
 * UserGroupCleanup, and forwards with the requested group ID, or "1" when none is given.
 */
package com.eldanex.web.security.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.UserGroupAdministratorsManager;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayUserGroupsAction extends BaseAbstractAction  
{
    private static final Log log = LogFactory.getLog (DisplayUserGroupsAction.class);
	
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
	    log.trace(">>DisplayUserGroupsAction");
	
		ActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		
		if (!securitySession.isSystemAdministrator()
				&& !UserGroupAdministratorsManager.getInstance().isAdministrator(
						securitySession.getUserId().asString(), securitySession))
        {
        	request.setAttribute("errMsgs", "You do not have permission to perform this action.");
        }
		else
		{
			// A missing parameter makes the forward open group "1", while an empty string is
			// passed through unchanged.
			String userGroupId = request.getParameter("userGroupId");
		    ((ParameterActionForward) forward).addParameter("userGroupId", (userGroupId != null) ? userGroupId : "1");
		
		    Session teamsSession = (Session)request.getAttribute(Common.TEAMS_SESSION);
		    // Pending cleanup jobs run before the new one is added, so jobs left by other screens
		    // finish first. The job that actions such as the hierarchy action later look up under
		    // the name UserGroupCleanup is therefore this screen's own.
		    teamsSession.performCleanup(request.getSession());
		    teamsSession.addCleanupJob(new UserGroupCleanup("UserGroupCleanup"));
	
		    log.debug("forwarding to: " + ((ParameterActionForward) forward).getPath());
		    log.trace("<<DisplayUserGroupsAction");
		}
		
		return forward;
	}  
	
}
