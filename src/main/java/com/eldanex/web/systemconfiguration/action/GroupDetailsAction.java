/*
 * Loads one system-setting configuration group and its components for display, using the groupId
 * request parameter. After a permission check, it builds a numeric identifier from the parameter
 * and asks SystemServices for the group, then for the group's components. It copies the name,
 * enabled flag, description and component list into the GroupDetailsForm. Every outcome, including
 * a refused request or a service failure, forwards to the "success" mapping, and failures are
 * reported only through the errMsgs request attribute.
 */
package com.eldanex.web.systemconfiguration.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.system.SystemSettingComponent;
import com.eldanex.system.SystemSettingConfigurationGroup;
import com.eldanex.system.services.SystemServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.systemconfiguration.form.GroupDetailsForm;
import com.privoza.servlet.common.Common;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import ttsg_teams.common.common.TeamsException;

public class GroupDetailsAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(GroupDetailsAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
	                             HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
		log.trace(">>GroupDetailsAction");
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		SystemSettingConfigurationGroup group = null;
		List<SystemSettingComponent> componentsList = null;
		String groupId = null;

		// Only a caller who is not a system administrator and whose session has
		// SYSTEM_SETTINGS.ALL restricted is refused; administrators pass whatever their tokens. A
		// refusal still uses the success forward, with the message in errMsgs and the form left
		// unfilled.
		if(!securitySession.isSystemAdministrator()&&Common.isTokenRestricted(securitySession, "SYSTEM_SETTINGS.ALL")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return forward;
		}
		groupId = request.getParameter("groupId");

		try
		{
			if (groupId == null)
			{
				log.error("Error in retrieving group details.group id is not specified");
				throw new TeamsException("Wrong inputs received");
			}

			// The parameter must be a decimal long; text such as "12a" makes new Long throw
			// NumberFormatException, which the catch below does not handle.
			TeamsNumberIdentifier id = new TeamsNumberIdentifier(new Long(groupId));

			group = SystemServices.getInstance().retrieveSystemSettingConfigurationGroupById(id, securitySession);
			componentsList =
					SystemServices.getInstance().retrieveSystemSettingComponentsByGroupId(id, securitySession);
			
			GroupDetailsForm groupDetailsForm = (GroupDetailsForm)form;
			
			groupDetailsForm.setGroupName(group.getGroupName());
			groupDetailsForm.setEnabled(group.isEnabled());
			groupDetailsForm.setDescription(group.getDescription());
			groupDetailsForm.setComponentsList(componentsList);

		}
		catch (BaseTeamsException e)
		{
			// The form is filled only after both lookups succeed, so a failure in either one
			// leaves every form field as it was.
			request.setAttribute("errMsgs", e.getMessage());
		}
		
		log.trace("<<GroupDetailsAction");

		return (forward);
	}
}
