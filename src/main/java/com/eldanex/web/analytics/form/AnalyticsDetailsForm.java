/*
 * Holds the analytics settings page's request data as a Struts form bean: collector host and port,
 * dashboard addresses, tenant, per-event and per-field string and boolean arrays, and the event
 * and metadata lists shown on the page. Struts binds request parameters through these accessors,
 * so an accessor's name fixes which parameter fills it, and renaming one silently stops that
 * binding. The form stores and returns every array and list as given, without copying, so a caller
 * that changes a returned array changes the form. clearForm resets only the list and
 * field-selection state and leaves the connection settings and event arrays as they were.
 */
package com.eldanex.web.analytics.form;

import com.eldanex.analytics.AnalyticsEvent;
import com.eldanex.analytics.AnalyticsMetadataField;
import com.eldanex.metadata.MetadataCategory;
import com.eldanex.metadata.MetadataField;
import com.eldanex.web.struts.BaseActionForm;

import java.util.Date;
import java.util.List;

public class AnalyticsDetailsForm extends BaseActionForm {

	/**
	 * Accessed through the static getSerialversionuid. Being static, that accessor is not read as
	 * a bean property.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Getter and setter keep the lower-case "report", so the bound property is assetDetailsreport.
	 */
	private String assetDetailsreport;
	private boolean customMetadataOnly;
	private String collectorHostName;
	/**
	 * The property name stays collectornPort as spelled; the request parameter must match it
	 * exactly.
	 */
	private int collectornPort;
	private boolean analyticsEnabled;
	/**
	 * Its accessors are getiHubUrl and setiHubUrl, so the bean property name is iHubUrl.
	 */
	private String iHubUrl;
	private String systemAnalyticsdashBoard;
	private String usageAnalyticsDashboard;
	private String tenantID;
	private String analyticsObjectName[];
	private String eventId[];
	private String eventName[];
	/**
	 * Like the other arrays here, the form holds it as bound and neither copies it nor checks its
	 * length.
	 */
	private boolean[] propertyEnabled;
	private boolean[] defaultEvent;
	private String[] eventSeedDate;
	private boolean enabled;
	/**
	 * Exposed through isDefault and setDefault, which makes the bean property "default" rather
	 * than "isDefault".
	 */
	private boolean isDefault;
	private Date seedDate;
	private boolean restoreEvent;
	private List<AnalyticsEvent> detailsList;
	private List<AnalyticsMetadataField> metaDataList;
	private MetadataCategory metadata[];
	private MetadataField[] metadataFields;
	private String fieldGroup;
	private String fieldGroupName[];
	private String analyticFields[];
	private String removeFields[];
	

	public String getAssetDetailsreport() {
		return assetDetailsreport;
	}

	public void setAssetDetailsreport(String assetDetailsreport) {
		this.assetDetailsreport = assetDetailsreport;
	}

	public boolean isCustomMetadataOnly() {
		return customMetadataOnly;
	}

	public void setCustomMetadataOnly(boolean customMetadataOnly) {
		this.customMetadataOnly = customMetadataOnly;
	}

	public String getCollectorHostName() {
		return collectorHostName;
	}

	public void setCollectorHostName(String collectorHostName) {
		this.collectorHostName = collectorHostName;
	}

	public int getCollectornPort() {
		return collectornPort;
	}

	public void setCollectornPort(int collectornPort) {
		this.collectornPort = collectornPort;
	}

	public String getiHubUrl() {
		return iHubUrl;
	}

	public void setiHubUrl(String iHubUrl) {
		this.iHubUrl = iHubUrl;
	}

	public String getSystemAnalyticsdashBoard() {
		return systemAnalyticsdashBoard;
	}

	public void setSystemAnalyticsdashBoard(String systemAnalyticsdashBoard) {
		this.systemAnalyticsdashBoard = systemAnalyticsdashBoard;
	}

	public String getTenantID() {
		return tenantID;
	}

	public void setTenantID(String tenantID) {
		this.tenantID = tenantID;
	}

	public String[] getAnalyticsObjectName() {
		return analyticsObjectName;
	}

	public void setAnalyticsObjectName(String[] analyticsObjectName) {
		this.analyticsObjectName = analyticsObjectName;
	}

	public String[] getEventId() {
		return eventId;
	}

	public void setEventId(String[] eventId) {
		this.eventId = eventId;
	}

	public String[] getEventName() {
		return eventName;
	}

	public void setEventName(String[] eventName) {
		this.eventName = eventName;
	}

	public boolean[] getPropertyEnabled() {
		return propertyEnabled;
	}

	public void setPropertyEnabled(boolean[] propertyEnabled) {
		this.propertyEnabled = propertyEnabled;
	}

	public boolean[] getDefaultEvent() {
		return defaultEvent;
	}

	public void setDefaultEvent(boolean[] defaultEvent) {
		this.defaultEvent = defaultEvent;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public Date getSeedDate() {
		return seedDate;
	}

	public void setSeedDate(Date seedDate) {
		this.seedDate = seedDate;
	}

	public List<AnalyticsEvent> getDetailsList() {
		return detailsList;
	}

	public void setDetailsList(List<AnalyticsEvent> detailsList) {
		this.detailsList = detailsList;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getUsageAnalyticsDashboard() {
		return usageAnalyticsDashboard;
	}

	public void setUsageAnalyticsDashboard(String usageAnalyticsDashboard) {
		this.usageAnalyticsDashboard = usageAnalyticsDashboard;
	}

	public String[] getEventSeedDate() {
		return eventSeedDate;
	}

	public void setEventSeedDate(String[] eventSeedDate) {
		this.eventSeedDate = eventSeedDate;
	}

	public boolean isAnalyticsEnabled() {
		return analyticsEnabled;
	}

	public void setAnalyticsEnabled(boolean analyticsEnabled) {
		this.analyticsEnabled = analyticsEnabled;
	}

	public boolean isRestoreEvent() {
		return restoreEvent;
	}

	public void setRestoreEvent(boolean restoreEvent) {
		this.restoreEvent = restoreEvent;
	}

	public List<AnalyticsMetadataField> getMetaDataList() {
		return metaDataList;
	}

	public void setMetaDataList(List<AnalyticsMetadataField> metaDataList) {
		this.metaDataList = metaDataList;
	}

	public MetadataCategory[] getMetadata() {
		return metadata;
	}

	public void setMetadata(MetadataCategory[] metadata) {
		this.metadata = metadata;
	}

	public MetadataField[] getMetadataFields() {
		return metadataFields;
	}

	public void setMetadataFields(MetadataField[] metadataFields) {
		this.metadataFields = metadataFields;
	}

	public String getFieldGroup() {
		return fieldGroup;
	}

	public void setFieldGroup(String fieldGroup) {
		this.fieldGroup = fieldGroup;
	}
	
	public String[] getFieldGroupName() {
		return fieldGroupName;
	}

	public void setFieldGroupName(String[] fieldGroupName) {
		this.fieldGroupName = fieldGroupName;
	}

	public String[] getAnalyticFields() {
		return analyticFields;
	}

	public void setAnalyticFields(String[] analyticFields) {
		this.analyticFields = analyticFields;
	}
	
	/**
	 * Resets the field-selection and list state to null and restoreEvent to false. Collector host
	 * and port, dashboards, tenant, the event id, name and seed-date arrays, defaultEvent, enabled
	 * and seedDate keep their values. Anything new that should not outlive one use must be added
	 * here.
	 */
	public void clearForm() {
        setAnalyticFields(null);
        setDetailsList(null);
        setMetaDataList(null);
        setMetadata(null);
        setAssetDetailsreport(null);
        setMetadataFields(null);
        setFieldGroup(null);
        setPropertyEnabled(null);
        setRestoreEvent(false);
        setRemoveFields(null);
    }

	public String[] getRemoveFields() {
		return removeFields;
	}

	public void setRemoveFields(String[] removeFields) {
		this.removeFields = removeFields;
	}
}
