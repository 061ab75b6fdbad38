/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.analytics.services;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eldanex.analytics.AnalyticsEvent;
import com.eldanex.analytics.AnalyticsMetadataField;
import com.eldanex.analytics.AnalyticsReportingConfiguration;
import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;

/**
 * The analytics settings: the reporting configuration (the "analyticsConfig" record), the events
 * that may be reported ("analyticsEvent" records) and which metadata fields are reported (the
 * "analytics" attribute of the metadata field records).
 */
public class AnalyticsServices {
    private static AnalyticsServices instance;
    private AnalyticsReportingConfiguration configuration = new AnalyticsReportingConfiguration();
    private final Map<String, AnalyticsEvent> events = new LinkedHashMap<String, AnalyticsEvent>();

    public static synchronized AnalyticsServices getInstance() {
        if (instance == null)
            instance = new AnalyticsServices();
        return instance;
    }

    private AnalyticsServices() {
        for (Map<String, String> r : ServerSeed.records("analyticsConfig")) {
            configuration.setEnabled("true".equals(r.get("enabled")));
            configuration.setDataCollectorHostname(r.get("host"));
            configuration.setDataCollectorPort(Integer.parseInt(r.get("port")));
            configuration.setTenantId(r.get("tenant"));
        }
        for (Map<String, String> r : ServerSeed.records("analyticsEvent")) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.setEventId(new TeamsIdentifier(r.get("id")));
            event.setEventName(r.get("name"));
            event.setEnabled("true".equals(r.get("enabled")));
            events.put(r.get("id"), event);
        }
    }

    private static AnalyticsEvent copy(AnalyticsEvent e) {
        AnalyticsEvent c = new AnalyticsEvent();
        c.setEventId(e.getEventId());
        c.setEventName(e.getEventName());
        c.setEnabled(e.isEnabled());
        return c;
    }

    public synchronized AnalyticsReportingConfiguration retrieveAnalyticsReportingConfiguration(SecuritySession session)
            throws BaseTeamsException {
        AnalyticsReportingConfiguration c = new AnalyticsReportingConfiguration();
        c.setEnabled(configuration.isEnabled());
        c.setDataCollectorHostname(configuration.getDataCollectorHostname());
        c.setDataCollectorPort(configuration.getDataCollectorPort());
        c.setTenantId(configuration.getTenantId());
        c.setIhubUrl(configuration.getIhubUrl());
        c.setAssetDetailsReport(configuration.getAssetDetailsReport());
        c.setSystemAnalyticsDashboard(configuration.getSystemAnalyticsDashboard());
        c.setUsageAnalyticsDashboard(configuration.getUsageAnalyticsDashboard());
        c.setCustomMetadataOnly(configuration.isCustomMetadataOnly());
        return c;
    }

    /** A port is a number from 0 to 65535. */
    public synchronized void updateAnalyticsReportingConfiguration(AnalyticsReportingConfiguration c, SecuritySession session)
            throws BaseTeamsException {
        if (c == null)
            throw new BaseTeamsException("message.error.analytics.configuration", "No analytics configuration was given.");
        if (c.isEnabled() && (c.getDataCollectorHostname() == null || c.getDataCollectorHostname().trim().isEmpty()))
            throw new BaseTeamsException("message.error.analytics.host", "Analytics cannot be enabled without a data collector host.");
        if (c.getDataCollectorPort() < 0 || c.getDataCollectorPort() > 65535)
            throw new BaseTeamsException("message.error.analytics.port", "Not a port number: " + c.getDataCollectorPort());
        configuration = c;
    }

    public synchronized List<AnalyticsEvent> retrieveConfiguredEvents(SecuritySession session) throws BaseTeamsException {
        List<AnalyticsEvent> list = new ArrayList<AnalyticsEvent>();
        for (AnalyticsEvent e : events.values())
            list.add(copy(e));
        return list;
    }

    public synchronized void updateConfiguredEvents(List<AnalyticsEvent> changed, SecuritySession session)
            throws BaseTeamsException {
        for (AnalyticsEvent e : changed)
            if (find(e) == null)
                throw new BaseTeamsException("message.error.analytics.event", "There is no analytics event " + e.getEventName() + ".");
        for (AnalyticsEvent e : changed)
            find(e).setEnabled(e.isEnabled());
    }

    /** The event with the id of the given one or, without an id, with its name. */
    private AnalyticsEvent find(AnalyticsEvent e) {
        if (e.getEventId() != null)
            return events.get(e.getEventId().asString());
        for (AnalyticsEvent event : events.values())
            if (event.getEventName().equals(e.getEventName()))
                return event;
        return null;
    }

    public synchronized List<AnalyticsMetadataField> retrieveConfiguredMetadataFields(SecuritySession session)
            throws BaseTeamsException {
        List<AnalyticsMetadataField> list = new ArrayList<AnalyticsMetadataField>();
        for (Map<String, String> field : MetadataServices.getInstance().records("metadataField"))
            if ("true".equals(field.get("analytics")))
                list.add(new AnalyticsMetadataField(field.get("id")));
        return list;
    }

    /** Turns the reporting of each field on or off (its analytics setting). */
    public synchronized void updateConfiguredMetadataFields(List<MetadataField> fields, SecuritySession session)
            throws BaseTeamsException {
        MetadataServices metadata = MetadataServices.getInstance();
        for (MetadataField field : fields)
            if (metadata.find("metadataField", "id", field.getId().asString()) == null)
                throw new BaseTeamsException("message.error.analytics.field", "No metadata field " + field.getId());
        for (MetadataField field : fields)
            metadata.find("metadataField", "id", field.getId().asString()).put("analytics", String.valueOf(field.isAnalytics()));
    }
}
