/*
 * Prepares the component edit page. With a componentId parameter, it loads that component through
 * SystemServices and copies its fields, group id, id and configuration data rows into the
 * ComponentDetailsForm. Without one, it sets the defaults for a new component: enabled and not
 * read-only. After the load, whether it succeeded or failed, it publishes a map of data-type names
 * to display labels as propertiesDataTypeList for the page's selector.
 */
package com.eldanex.web.systemconfiguration.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.PrefData;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.system.SystemSettingComponent;
import com.eldanex.system.services.SystemServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.systemconfiguration.form.ComponentDetailsForm;
import com.privoza.servlet.common.Common;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class NewOrEditComponentAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(NewOrEditComponentAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
	                             HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
		log.trace(">>ComponentDetailsAction");
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		ComponentDetailsForm componentDetailsForm = (ComponentDetailsForm)form;

		String componentId = request.getParameter("componentId");
		SystemSettingComponent systemSettingComponent;
		// The permission check runs after the form cast and the parameter read. A refused caller
		// gets errMsgs and no propertiesDataTypeList.
		if(!securitySession.isSystemAdministrator()&&Common.isTokenRestricted(securitySession, "SYSTEM_SETTINGS.ALL")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return forward;
		}
		
		try
		{
			// Null and the empty string both mean a new component. Any other value must parse as a
			// long; otherwise new Long throws NumberFormatException, which is not caught here.
			if (componentId != null && !"".equals(componentId))
			{
				TeamsNumberIdentifier teamsNumberIdentifier = new TeamsNumberIdentifier(new Long(componentId));
				systemSettingComponent =SystemServices.getInstance().retrieveSystemSettingsComponentById
																					(teamsNumberIdentifier, securitySession);

				componentDetailsForm.setComponent(systemSettingComponent.getComponent());
				componentDetailsForm.setComponentDescription(systemSettingComponent.getDescription());
				componentDetailsForm.setComponentEnabled(systemSettingComponent.isEnabled());
				componentDetailsForm.setGroupId(systemSettingComponent.getGroupId().getTeamsId());
				componentDetailsForm.setId(systemSettingComponent.getId().getId());
				componentDetailsForm.setKey(systemSettingComponent.getKey());
				componentDetailsForm.setSystemConfigurationDataList(systemSettingComponent.getSystemConfigurationDataList());
				componentDetailsForm.setReadOnly(systemSettingComponent.isReadOnly());
			}
			else
			{
				componentDetailsForm.setComponentEnabled(true);
				componentDetailsForm.setReadOnly(false);
			}
		}
		catch (BaseTeamsException e)
		{
			log.error("System configuration components - TeamsException from wrapper - " + e.getMessage());
			request.setAttribute("errMsgs", e.getMessage());
		} 


		log.trace("<<ComponentDetailsAction");
		// This is set after the try block so the page has the data-type options even when the
		// component lookup failed.
		request.setAttribute("propertiesDataTypeList", generateDataTypeMap());
		return (forward);
	}
	
	/**
	 * Builds one entry per PrefData.PrefDataType constant, keyed by its toString and valued with
	 * the same text lower-cased except for the first letter. LinkedHashMap keeps the enum's
	 * declaration order for the page. For example, a toString of "STRING" gives the pair STRING ->
	 * String, and "DATE_TIME" would give DATE_TIME -> Date_time, since only the first character is
	 * upper-cased.
	 */
	private Map<String, String> generateDataTypeMap() 
	{
		Map<String, String> map = new LinkedHashMap<String, String>();
		String key = null;
		String value = null;
		
		for (int i = 0; i < PrefData.PrefDataType.values().length; i++) 
		{
			key = PrefData.PrefDataType.values()[i].toString();
			value = key.toLowerCase();
			
			Character character = value.charAt(0);
			value = character.toString().toUpperCase() + value.substring(1, value.length());
			map.put(key, value);
		}

		return map;
	}
}
