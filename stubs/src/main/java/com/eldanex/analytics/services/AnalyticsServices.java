/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.analytics.services;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.eldanex.analytics.AnalyticsEvent;
import com.eldanex.analytics.AnalyticsReportingConfiguration;
import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;

/** The analytics settings: the reporting configuration and the events ("analyticsEvent" records of the seed). */
public class AnalyticsServices {
    private static final AnalyticsServices instance = new AnalyticsServices();
    private final List<AnalyticsEvent> events = new ArrayList<AnalyticsEvent>();
    private AnalyticsReportingConfiguration reporting = new AnalyticsReportingConfiguration();

    private AnalyticsServices() {
        for (Map<String, String> r : ServerSeed.records("analyticsEvent"))
            events.add(new AnalyticsEvent(r.get("name"), "true".equals(r.get("enabled"))));
    }

    public static AnalyticsServices getInstance() {
        return instance;
    }

    public synchronized AnalyticsReportingConfiguration retrieveAnalyticsReportingConfiguration(SecuritySession session) throws BaseTeamsException {
        return reporting;
    }

    /** A copy of the events. */
    public synchronized List<AnalyticsEvent> retrieveConfiguredEvents(SecuritySession session) throws BaseTeamsException {
        List<AnalyticsEvent> copy = new ArrayList<AnalyticsEvent>();
        for (AnalyticsEvent event : events)
            copy.add(new AnalyticsEvent(event.getName(), event.isEnabled()));
        return copy;
    }

    /** Switches the named events on or off as given; an unknown event name fails the whole update. */
    public synchronized void updateConfiguredEvents(List<AnalyticsEvent> changes, SecuritySession session) throws BaseTeamsException {
        for (AnalyticsEvent change : changes)
            if (find(change.getName()) == null)
                throw new BaseTeamsException("message.error.analytics.event", "There is no analytics event " + change.getName() + ".");
        for (AnalyticsEvent change : changes)
            find(change.getName()).setEnabled(change.isEnabled());
    }

    /** Keeps the reporting configuration; one that is enabled needs a data collector host. */
    public synchronized void updateAnalyticsReportingConfiguration(AnalyticsReportingConfiguration configuration, SecuritySession session)
            throws BaseTeamsException {
        if (configuration == null)
            throw new BaseTeamsException("message.error.analytics.configuration", "No analytics configuration was given.");
        if (configuration.isEnabled() && (configuration.getDataCollectorHostname() == null || configuration.getDataCollectorHostname().trim().isEmpty()))
            throw new BaseTeamsException("message.error.analytics.host", "Analytics cannot be enabled without a data collector host.");
        reporting = configuration;
    }

    private AnalyticsEvent find(String name) {
        for (AnalyticsEvent event : events)
            if (event.getName().equals(name))
                return event;
        return null;
    }
}
