/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.system;

import java.io.Serializable;

/** A property found by a search, with the group and component it belongs to. */
public class SystemSettingsSearchResponse implements Serializable {
    private final SystemSettingConfigurationGroup group;
    private final SystemSettingComponent component;
    private final SystemConfigurationData property;

    public SystemSettingsSearchResponse(SystemSettingConfigurationGroup group, SystemSettingComponent component,
            SystemConfigurationData property) {
        this.group = group;
        this.component = component;
        this.property = property;
    }

    public SystemSettingConfigurationGroup getGroup() {
        return group;
    }

    public SystemSettingComponent getComponent() {
        return component;
    }

    public SystemConfigurationData getProperty() {
        return property;
    }
}
