/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.analytics;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

import com.eldanex.entity.TeamsIdentifier;

/** An event that may be reported to analytics (e.g. "Asset viewed"), and whether it is. */
@XmlAccessorType(XmlAccessType.FIELD)
public class AnalyticsEvent implements Serializable {
    @XmlTransient
    private TeamsIdentifier eventId;
    @XmlAttribute(name = "name")
    private String eventName;
    @XmlAttribute
    private boolean enabled;

    public AnalyticsEvent() {
    }

    public TeamsIdentifier getEventId() {
        return eventId;
    }

    public void setEventId(TeamsIdentifier eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
