/*
 * Saves a group submitted from the group edit page. It copies the description, name and enabled
 * flag from the GroupDetailsForm into a new SystemSettingConfigurationGroup. After the permission
 * check, it updates the group when the form carries a group id and adds it otherwise. The result
 * text goes to infoMsgs and a service failure's message to errMsgs, and the success forward is
 * returned either way.
 */
package com.eldanex.web.systemconfiguration.action;

import com.eldanex.common.exception.BaseTeamsException;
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

public class SaveNewOrUpdateGroupAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(SaveNewOrUpdateGroupAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
	                             HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
		log.trace(">>SaveNewOrUpdateGroupAction");
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

		GroupDetailsForm groupDetailsForm = (GroupDetailsForm)form;
		// The group is built before the permission check, but a refused caller returns before any
		// service call, so nothing is saved.
		SystemSettingConfigurationGroup group = new SystemSettingConfigurationGroup();
		group.setDescription(groupDetailsForm.getDescription());
		group.setGroupName(groupDetailsForm.getGroupName());
		group.setEnabled(groupDetailsForm.isEnabled());
		String groupId = null;
		String msg = null;
		
		if(!securitySession.isSystemAdministrator()&&Common.isTokenRestricted(securitySession, "SYSTEM_SETTINGS.ALL")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return forward;
		}

		try
		{
			groupId = groupDetailsForm.getGroupId();
			// Null and empty ids both mean creation. Any other id must parse as a long, and a
			// NumberFormatException is not caught by the block below.
			if (groupId != null && !"".equals(groupId))
			{
				TeamsNumberIdentifier teamsNumberIdentifier = new TeamsNumberIdentifier(new Long(groupId));
				group.setId(teamsNumberIdentifier);
				SystemServices.getInstance().updateSystemSettingConfigurationGroup(group, securitySession);
				msg = "Group is updated successfully";
			}
			else
			{
				// Only a new group gets an explicit read-only value of false; an update sends
				// whatever read-only value the new object starts with.
				group.setReadOnly(false);
				SystemServices.getInstance().addSystemSettingConfigurationGroup(group, securitySession);
				msg = "Group is created successfully";
			}
			request.setAttribute("infoMsgs", msg);
		}
		catch (BaseTeamsException e)
		{
			// The Exception is logged to file, Stack trace is not displayed at JSP
			log.error(((groupId != null && !"".equals(groupId)) ? "Updating" : "Creating") + " System configuration groups - TeamsException from wrapper - " + e.getMessage());
			request.setAttribute("errMsgs", e.getMessage());
		}

		log.trace(">>SaveNewOrUpdateGroupAction");

		return (forward);
	}

}
