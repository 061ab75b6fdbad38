/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.analytics.admin;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import com.eldanex.analytics.AnalyticsEvent;

/** The analytics events, as a list the serializer can write. */
@XmlAccessorType(XmlAccessType.FIELD)
public class AnalyticsEventsList {
    private List<AnalyticsEvent> analyticsEvent = new ArrayList<AnalyticsEvent>();

    public AnalyticsEventsList() {
    }

    public AnalyticsEventsList(List<AnalyticsEvent> events) {
        analyticsEvent = events;
    }

    public List<AnalyticsEvent> getAnalyticsEvent() {
        return analyticsEvent;
    }
}
