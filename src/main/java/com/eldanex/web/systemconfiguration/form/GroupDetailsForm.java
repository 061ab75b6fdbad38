package com.eldanex.web.systemconfiguration.form;

import java.util.List;

import com.eldanex.system.SystemSettingComponent;
import com.eldanex.web.struts.BaseActionForm;

/**
 * A system setting configuration group as the group pages show and edit it, with its components.
 */
public class GroupDetailsForm extends BaseActionForm
{
    /**
     * Held as a string for the page.
     */
    private String groupId;

    private String groupName;

    private String description;

    /**
     * The booleans stay false until set.
     */
    private boolean enabled;

    private boolean readOnly;

    /**
     * Null until set. The setter stores the list reference it is given.
     */
    private List<SystemSettingComponent> componentsList;

    public String getGroupId()
    {
        return groupId;
    }

    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
    }

    public List<SystemSettingComponent> getComponentsList()
    {
        return componentsList;
    }

    public void setComponentsList(List<SystemSettingComponent> componentsList)
    {
        this.componentsList = componentsList;
    }
}
