/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.analytics;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/** Where and how usage is reported to analytics. */
@XmlAccessorType(XmlAccessType.FIELD)
public class AnalyticsReportingConfiguration implements Serializable {
    private boolean enabled;
    private String dataCollectorHostname;
    private int dataCollectorPort;
    private String tenantId;
    private String ihubUrl;
    private String assetDetailsReport;
    private String systemAnalyticsDashboard;
    private String usageAnalyticsDashboard;
    private boolean customMetadataOnly;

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

    public String getIhubUrl() {
        return ihubUrl;
    }

    public void setIhubUrl(String ihubUrl) {
        this.ihubUrl = ihubUrl;
    }

    public String getAssetDetailsReport() {
        return assetDetailsReport;
    }

    public void setAssetDetailsReport(String assetDetailsReport) {
        this.assetDetailsReport = assetDetailsReport;
    }

    public String getSystemAnalyticsDashboard() {
        return systemAnalyticsDashboard;
    }

    public void setSystemAnalyticsDashboard(String systemAnalyticsDashboard) {
        this.systemAnalyticsDashboard = systemAnalyticsDashboard;
    }

    public String getUsageAnalyticsDashboard() {
        return usageAnalyticsDashboard;
    }

    public void setUsageAnalyticsDashboard(String usageAnalyticsDashboard) {
        this.usageAnalyticsDashboard = usageAnalyticsDashboard;
    }

    public boolean isCustomMetadataOnly() {
        return customMetadataOnly;
    }

    public void setCustomMetadataOnly(boolean customMetadataOnly) {
        this.customMetadataOnly = customMetadataOnly;
    }
}
