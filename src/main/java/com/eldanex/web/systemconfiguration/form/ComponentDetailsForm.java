package com.eldanex.web.systemconfiguration.form;

import java.util.List;

import com.eldanex.system.SystemConfigurationData;
import com.eldanex.web.struts.BaseActionForm;

/**
 * A system setting component as the component page shows and edits it. Its properties come back
 * from the page as parallel arrays, one entry per row: property id, component id, name, original
 * name, value, data type, enabled, public, description.
 */
public class ComponentDetailsForm extends BaseActionForm
{
    /**
     * Ids are held as strings for the page, although the action loads them from numeric
     * identifiers.
     */
    private String id;

    private String groupId;

    private String component;

    private String key;

    private String componentDescription;

    /**
     * Both booleans stay false until set. The action sets enabled and editable for a new
     * component.
     */
    private boolean componentEnabled;

    private boolean readOnly;

    /**
     * Filled from the stored component for display. The edited rows come back in the arrays below.
     */
    private List<SystemConfigurationData> systemConfigurationDataList;

    /**
     * Index i of every array below belongs to the same row, so all of them must have the same
     * length and order.
     */
    private String[] propertyId;

    private String[] componentId;

    private String[] name;

    private String[] orizialName;

    private String[] value;

    private String[] dataType;

    /**
     * Booleans for each row, kept in step with the string arrays above.
     */
    private boolean[] propertyEnabled;

    private boolean[] propertyPublicSystemConfiguration;

    private String[] description;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getGroupId()
    {
        return groupId;
    }

    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }

    public String getComponent()
    {
        return component;
    }

    public void setComponent(String component)
    {
        this.component = component;
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public String getComponentDescription()
    {
        return componentDescription;
    }

    public void setComponentDescription(String componentDescription)
    {
        this.componentDescription = componentDescription;
    }

    public boolean isComponentEnabled()
    {
        return componentEnabled;
    }

    public void setComponentEnabled(boolean componentEnabled)
    {
        this.componentEnabled = componentEnabled;
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
    }

    public List<SystemConfigurationData> getSystemConfigurationDataList()
    {
        return systemConfigurationDataList;
    }

    public void setSystemConfigurationDataList(List<SystemConfigurationData> systemConfigurationDataList)
    {
        this.systemConfigurationDataList = systemConfigurationDataList;
    }

    public String[] getPropertyId()
    {
        return propertyId;
    }

    /**
     * Setters store the array reference they are given, with no copy.
     */
    public void setPropertyId(String[] propertyId)
    {
        this.propertyId = propertyId;
    }

    public String[] getComponentId()
    {
        return componentId;
    }

    public void setComponentId(String[] componentId)
    {
        this.componentId = componentId;
    }

    public String[] getName()
    {
        return name;
    }

    public void setName(String[] name)
    {
        this.name = name;
    }

    public String[] getOrizialName()
    {
        return orizialName;
    }

    public void setOrizialName(String[] orizialName)
    {
        this.orizialName = orizialName;
    }

    public String[] getValue()
    {
        return value;
    }

    public void setValue(String[] value)
    {
        this.value = value;
    }

    public String[] getDataType()
    {
        return dataType;
    }

    public void setDataType(String[] dataType)
    {
        this.dataType = dataType;
    }

    public boolean[] getPropertyEnabled()
    {
        return propertyEnabled;
    }

    public void setPropertyEnabled(boolean[] propertyEnabled)
    {
        this.propertyEnabled = propertyEnabled;
    }

    public boolean[] getPropertyPublicSystemConfiguration()
    {
        return propertyPublicSystemConfiguration;
    }

    public void setPropertyPublicSystemConfiguration(boolean[] propertyPublicSystemConfiguration)
    {
        this.propertyPublicSystemConfiguration = propertyPublicSystemConfiguration;
    }

    public String[] getDescription()
    {
        return description;
    }

    public void setDescription(String[] description)
    {
        this.description = description;
    }
}
