/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.analytics;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/** Where analytics sends what it records: whether it is on, the data collector's host and port, the tenant. */
@XmlAccessorType(XmlAccessType.FIELD)
public class AnalyticsReportingConfiguration {
    private boolean enabled;
    private String dataCollectorHostname;
    private int dataCollectorPort;
    private String tenantId;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getDataCollectorHostname() {
        return dataCollectorHostname;
    }

    public void setDataCollectorHostname(String dataCollectorHostname) {
        this.dataCollectorHostname = dataCollectorHostname;
    }

    public int getDataCollectorPort() {
        return dataCollectorPort;
    }

    public void setDataCollectorPort(int dataCollectorPort) {
        this.dataCollectorPort = dataCollectorPort;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
