/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.analytics;

import java.io.Serializable;

import com.eldanex.entity.TeamsIdentifier;

/** An event that may be reported to analytics, and whether it is. */
public class AnalyticsEvent implements Serializable {
    private TeamsIdentifier eventId;
    private String eventName;
    private boolean enabled;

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
