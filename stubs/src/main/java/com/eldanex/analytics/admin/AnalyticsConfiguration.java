/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.analytics.admin;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import com.eldanex.analytics.AnalyticsReportingConfiguration;

/** What the analytics editor reads and sends: the reporting configuration and the events. */
@XmlRootElement(name = "analyticsConfiguration")
@XmlAccessorType(XmlAccessType.FIELD)
public class AnalyticsConfiguration {
    private AnalyticsReportingConfiguration analyticsReportingConfiguration;
    private AnalyticsEventsList analyticsEventsList = new AnalyticsEventsList();

    public AnalyticsConfiguration() {
    }

    public AnalyticsConfiguration(AnalyticsReportingConfiguration reporting, AnalyticsEventsList events) {
        analyticsReportingConfiguration = reporting;
        analyticsEventsList = events;
    }

    public AnalyticsReportingConfiguration getAnalyticsReportingConfiguration() {
        return analyticsReportingConfiguration;
    }

    public AnalyticsEventsList getAnalyticsEventsList() {
        return analyticsEventsList;
    }
}
