/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.system;

import java.io.Serializable;

import com.eldanex.common.prefs.PrefDataType;
import com.eldanex.entity.TeamsNumberIdentifier;

/** One property of a component: a preference (name = its key) with its value and how it is shown. */
public class SystemConfigurationData implements Serializable {
    private TeamsNumberIdentifier id;
    private TeamsNumberIdentifier componentId;
    private String name;
    private String value;
    private String description;
    private PrefDataType dataType = PrefDataType.STRING;
    private boolean enabled = true;
    private boolean publicSystemConfiguration;

    public TeamsNumberIdentifier getId() {
        return id;
    }

    public void setId(TeamsNumberIdentifier id) {
        this.id = id;
    }

    public TeamsNumberIdentifier getComponentId() {
        return componentId;
    }

    public void setComponentId(TeamsNumberIdentifier componentId) {
        this.componentId = componentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public PrefDataType getDataType() {
        return dataType;
    }

    public void setDataType(PrefDataType dataType) {
        this.dataType = dataType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isPublicSystemConfiguration() {
        return publicSystemConfiguration;
    }

    public void setPublicSystemConfiguration(boolean publicSystemConfiguration) {
        this.publicSystemConfiguration = publicSystemConfiguration;
    }

    public void setReadOnly(boolean readOnly) {
    }
}
