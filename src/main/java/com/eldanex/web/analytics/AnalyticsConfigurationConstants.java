/*
 * String keys shared by the analytics actions: request parameter names (fieldGroup, page, mode,
 * view), request attribute names (cleanForm, analyticsDetailsForm), the values those parameters
 * are compared with, and the page names sent on the forward.
 */
package com.eldanex.web.analytics;

public class AnalyticsConfigurationConstants {

    public static final String ANALYTICS_LIST = "analyticsList";
	
	public static final String CONFIG_VALUES = "configValues";

	public static final String ENABLE = "enable";
	
	public static final String DISABLE = "disable";
	
	public static final String MODE = "mode";
	
	public static final String RESTORE = "restore";
	
	public static final String FIELD_GROUP = "fieldGroup";
	
	public static final String GENERAL_PAGE = "General";
	
	public static final String EVENTS_PAGE = "Events";
	
	public static final String METADATA_PAGE = "Metadata";
	
	public static final String FALSE = "false";
	
	public static final String TRUE = "true";	
	
	public static final String PAGE = "page";	
	
	public static final String CLEAN_FORM = "cleanForm";
	
	public static final String VIEW = "view";
	
	public static final String ANALYTICS = "Analytics";
	
	public static final String ANALYICS_DETAILS_FORM = "analyticsDetailsForm";
	
	/**
	 * Placeholder field-group value; when fieldGroup matches it, ignoring case, the metadata field
	 * list is cleared instead of a category being looked up.
	 */
	public static final String SELECT_FIELD_GROUP = "select field group";
	public static final String REMOVE_FIELDS = "removefields";
	

}
