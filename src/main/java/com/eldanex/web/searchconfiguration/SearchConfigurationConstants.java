/*
 * Names the request and session attribute keys used by the search configuration code;
 * SearchConfigurationHelper stores values under several of them, and FACET_CONFIGURATIONS is used
 * as a session key.
 */
package com.eldanex.web.searchconfiguration;

public class SearchConfigurationConstants {

	public static final String USER_GROUP_LIST = "userGroupList";
	public static final String SELECTED_USER_GROUP_IDS = "selectedUserGroupIds";
	public static final String VALID_CONTEXTS = "validContexts";
	public static final String METADATA_FIELDS = "metadataFields";
	public static final String CANDIDATE_SEARCH_FIELDS = "candidateSearchFields";
	public static final String FIXED_SEARCH_FIELDS = "fixedSearchFields";
	/**
	 * Same text as the literal key SearchConfigurationHelper uses for the operators map.
	 */
	public static final String SEARCH_OPERATORS_MAP = "searchOperatorsMap";
	public static final String SELECTED_USERGROUPS = "selectedUserGroups";
	public static final String IS_DEFAULT_USERGROUP_SELECTED = "isDefaultUserGroupSelected";
	public static final String FIELD_TO_LOOKUP_VALUES_MAP = "fieldToLookupValuesMap"; 
	public static final String FACET_CONFIGURATIONS = "facetConfigurations";
	
}
