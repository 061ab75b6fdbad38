/*
 * Prepares the group edit page. With a groupId parameter, it loads the group through
 * SystemServices and fills the GroupDetailsForm with its id, name, description, enabled flag and
 * read-only flag; without one, it sets the defaults for a new group. The mode parameter is passed
 * on to the forward and defaults to "new".
 */
package com.eldanex.web.systemconfiguration.action;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.system.SystemSettingConfigurationGroup;
import com.eldanex.system.services.SystemServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.systemconfiguration.form.GroupDetailsForm;
import com.privoza.servlet.common.Common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class NewOrEditGroupAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(NewOrEditGroupAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
	                             HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
		log.trace(">>NewOrEditGroupAction");
		// getSession() creates an HTTP session if the request has none; the returned session is
		// not used.
		request.getSession();
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		String mode = request.getParameter("mode");
		String groupId = request.getParameter("groupId");
		GroupDetailsForm newGroupFrom = (GroupDetailsForm)form;
		SystemSettingConfigurationGroup group = new SystemSettingConfigurationGroup();
		
		// A refused caller returns before the mode parameter is added, so that forward carries no
		// mode.
		if(!securitySession.isSystemAdministrator()&&Common.isTokenRestricted(securitySession, "SYSTEM_SETTINGS.ALL")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return forward;
		}

		// Unlike the other actions, there is no try block here: an unparsable groupId or any
		// exception from the service propagates out of execute. An empty groupId counts as present
		// and fails to parse.
		if (groupId != null)
		{
			TeamsNumberIdentifier teamsNumberIdentifier = new TeamsNumberIdentifier(new Long(groupId));
			group =
					SystemServices.getInstance().retrieveSystemSettingConfigurationGroupById(teamsNumberIdentifier,
																						     securitySession);
			newGroupFrom.setGroupId(groupId);
			newGroupFrom.setGroupName(group.getGroupName());
			newGroupFrom.setDescription(group.getDescription());
			newGroupFrom.setEnabled(group.isEnabled());
			newGroupFrom.setReadOnly(group.isReadOnly());
		}
		else
		{// For new group creation form - default values
		newGroupFrom.setEnabled(true);
		newGroupFrom.setReadOnly(false);
		}
		forward.addParameter("mode", mode != null ? mode : "new");
		log.trace("<<NewOrEditGroupAction");
		return (forward);
	}
}
