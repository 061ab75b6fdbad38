/*
 * Saves a component submitted from the component edit page, creating it when the form's id is
 * empty and updating it otherwise. prepareSystemSettingComponent copies the form's component
 * fields into a SystemSettingComponent. Through generateSystemConfigurationDataList, it also turns
 * the form's parallel arrays into SystemConfigurationData rows, mapping each data-type string with
 * getDataType. The outcome is reported as infoMsgs or errMsgs on the request, and the success
 * forward is used in every case.
 */
package com.eldanex.web.systemconfiguration.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.PrefData;
import com.eldanex.common.prefs.PrefDataType;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.system.SystemConfigurationData;
import com.eldanex.system.SystemSettingComponent;
import com.eldanex.system.services.SystemServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.systemconfiguration.form.ComponentDetailsForm;
import com.privoza.servlet.common.Common;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action class to save or update System configuration components
 * 
 */
public class SaveNewOrUpdateComponentAction extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(SaveNewOrUpdateComponentAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
	                             HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
		log.trace(">>SaveNewOrUpdateComponentAction");
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		ComponentDetailsForm componentDetailsForm = (ComponentDetailsForm)form;
		String componentId = componentDetailsForm.getId();
		String msg = null;
		
		if(!securitySession.isSystemAdministrator()&&Common.isTokenRestricted(securitySession, "SYSTEM_SETTINGS.ALL")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return forward;
		}
		
		// This one instance is shared with prepareSystemSettingComponent, so after a failed save
		// its already-built data list is still reachable in the catch block.
		SystemSettingComponent systemSettingComponent = new SystemSettingComponent();

		try
		{
			if (componentId == null || "".equals(componentId))
			{
				// New Component creation.
				SystemServices.getInstance().addSystemSettingComponent
												(prepareSystemSettingComponent(componentDetailsForm, systemSettingComponent), 
												 														securitySession);
				msg = "Component is created successfully";
			}
			else
			{
				SystemServices.getInstance().updateSystemSettingComponent(
									prepareSystemSettingComponent(componentDetailsForm, systemSettingComponent),
									securitySession);
				msg = "Component is updated successfully";
			}
			request.setAttribute("infoMsgs", msg);				
		}
		catch (BaseTeamsException e)
		{
			// The Exception is logged to file, Stack trace is not displayed at JSP
			log.error(((componentId != null && !"".equals(componentId)) ? "Updating" : "Creating") + " System configuration components - TeamsException from wrapper - " + e.getMessage());
			request.setAttribute("errMsgs", e.getMessage());
			// Puts the rows built from the submission back on the form, so the page can show what
			// was entered rather than an empty list.
			componentDetailsForm.setSystemConfigurationDataList(systemSettingComponent.getSystemConfigurationDataList());
		} 

		log.trace("<<SaveNewOrUpdateComponentAction");

		return (forward);
	}

	/**
	 * Mutates and returns the given component. A new component (null or empty id) is marked not
	 * read-only and left without an id, while an existing one gets the parsed id. The groupId must
	 * parse as a long; otherwise NumberFormatException propagates out of execute.
	 */
	private SystemSettingComponent prepareSystemSettingComponent(ComponentDetailsForm form,
	                                                             SystemSettingComponent systemSettingComponent)
	{
		systemSettingComponent.setGroupId(new TeamsNumberIdentifier(new Long(form.getGroupId())));
		if (form.getId() == null || "".equals(form.getId()))
		{
			systemSettingComponent.setReadOnly(false);			
		}
		else
		{
			systemSettingComponent.setId(new TeamsNumberIdentifier(new Long(form.getId())));
		}
		systemSettingComponent.setComponent(form.getComponent());
		systemSettingComponent.setDescription(form.getComponentDescription());
		systemSettingComponent.setEnabled(form.isComponentEnabled());
		systemSettingComponent.setKey(form.getKey());
		systemSettingComponent.setSystemConfigurationDataList(generateSystemConfigurationDataList(form, systemSettingComponent));

		return systemSettingComponent;
	}

	/**
	 * Builds one SystemConfigurationData per index of names, reading the same index from every
	 * other array. Every array except propertyIds must be at least as long as names, and
	 * componentsIds must not be null whenever names is not. A null names array gives an empty
	 * list.
	 */
	private List<SystemConfigurationData> generateSystemConfigurationDataList(ComponentDetailsForm form,
	                                                                          SystemSettingComponent systemSettingComponent)
	{
		String[] propertyIds = form.getPropertyId();
		String[] componentsIds = form.getComponentId();
		String[] names = form.getName();
		form.getOrizialName();
		String[] values = form.getValue();
		String[] dataTypes = form.getDataType();
		boolean[] enables = form.getPropertyEnabled();
		boolean[] publicSystemConfigurations = form.getPropertyPublicSystemConfiguration();
		String[] descriptions = form.getDescription();
		SystemConfigurationData systemConfigurationData = null;
		List<SystemConfigurationData> list = new ArrayList<SystemConfigurationData>();
		int propertyIdsSize = 0;
		
		if (propertyIds != null)
		{
		   propertyIdsSize = propertyIds.length;
		}
		
		if (names != null)
		{
			for (int i = 0; i < names.length; i++)
			{
				// A row with neither a component id nor a name is a blank row and is dropped. For
				// example, names {"timeout", ""} with componentsIds {"5", ""} yields one row, with
				// component id 5.
				if ("".equals(componentsIds[i]) && "".equals(names[i]))
				{
					continue;
				}

				if (!"".equals(componentsIds[i]) && "".equals(names[i]))
				{
					names[i] = "";
				}
				systemConfigurationData = new SystemConfigurationData();
				// Rows without a component id are new and are marked not read-only. Rows with one
				// keep the parsed id, which must be a valid long.
				if (!"".equals(componentsIds[i]))
				{
					systemConfigurationData.setComponentId(new TeamsNumberIdentifier(new Long(componentsIds[i])));
				}
				else
				{
					systemConfigurationData.setReadOnly(false);
				}
				// propertyIds may be shorter than names or may hold empty strings; such rows are
				// left without an id.
				if ((i < propertyIdsSize) && StringUtils.isNotEmpty(propertyIds[i]))
				{
					systemConfigurationData.setId(new TeamsNumberIdentifier(new Long(propertyIds[i])));
				}
				systemConfigurationData.setName(names[i]);
				systemConfigurationData.setValue(values[i]);
				systemConfigurationData.setDescription(descriptions[i]);
				systemConfigurationData.setEnabled(enables[i]);
				systemConfigurationData.setPublicSystemConfiguration(publicSystemConfigurations[i]);
				systemConfigurationData.setDataType(getDataType(dataTypes[i]));
				list.add(systemConfigurationData);
			}
		}

		return list;
	}
	
	/**
	 * Matches the submitted text case-insensitively against each constant's toString and returns
	 * the first match. A null or unmatched value falls back to STRING, so a row is never left
	 * without a data type.
	 */
	private PrefDataType getDataType(String dataType) 
	{
		String key = null;
		PrefDataType selectedDataType = null;
		
		for (int i = 0; i < PrefDataType.values().length; i++) 
		{
			key = PrefData.PrefDataType.values()[i].toString();
			if (key.equalsIgnoreCase(dataType)) 
			{
				selectedDataType = PrefDataType.values()[i]; 
				break;
			}
		}
		
		if (selectedDataType == null) 
		{
			selectedDataType = PrefDataType.STRING;
		}
		return selectedDataType;
	}
	
	
}
