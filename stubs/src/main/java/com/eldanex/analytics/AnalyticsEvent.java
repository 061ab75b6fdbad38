/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.analytics;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/** A kind of user action (e.g. ASSET_VIEW) that analytics can record, and whether it does. */
@XmlAccessorType(XmlAccessType.FIELD)
public class AnalyticsEvent {
    @XmlAttribute
    private String name;
    @XmlAttribute
    private boolean enabled;

    public AnalyticsEvent() {
    }

    public AnalyticsEvent(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
