/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.system;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.eldanex.entity.TeamsNumberIdentifier;

/**
 * A component of a configuration group: the preferences of one section (component) and subsection
 * (key), each one a SystemConfigurationData.
 */
public class SystemSettingComponent implements Serializable {
    private TeamsNumberIdentifier id;
    private TeamsNumberIdentifier groupId;
    private String component;
    private String key;
    private String description;
    private boolean enabled;
    private boolean readOnly;
    private List<SystemConfigurationData> systemConfigurationDataList = new ArrayList<SystemConfigurationData>();

    public TeamsNumberIdentifier getId() {
        return id;
    }

    public void setId(TeamsNumberIdentifier id) {
        this.id = id;
    }

    public TeamsNumberIdentifier getGroupId() {
        return groupId;
    }

    public void setGroupId(TeamsNumberIdentifier groupId) {
        this.groupId = groupId;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public List<SystemConfigurationData> getSystemConfigurationDataList() {
        return systemConfigurationDataList;
    }

    public void setSystemConfigurationDataList(List<SystemConfigurationData> systemConfigurationDataList) {
        this.systemConfigurationDataList = systemConfigurationDataList;
    }
}
