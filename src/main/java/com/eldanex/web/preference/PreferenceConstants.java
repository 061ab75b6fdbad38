/*
 * Holds the request parameter names, session attribute keys and fixed values that the
 * preference-template actions share, so that the actions writing a value and the actions reading
 * it use the same strings.
 */
package com.eldanex.web.preference;

/**
 * The constants for preferences.
 */
public class PreferenceConstants {
    public static final String PREFERENCE_PREFERRED_VIEW = "preferred view";
    public static final String USER_PREFERENCE_TEMPLATES = "userPreferencesTemplates";
    public static final String USER_PREFERENCE_TEMPLATE = "userPreferencesTemplate";
    /**
     * This session key holds a Map from user group id to group path, which the display actions
     * create, fill and clear.
     */
    public static final String PREFERENCE_TEMPLATE_SELECTED_USERGROUPS = "preferenceTemplateSelectedUserGroups";
    public static final String PREFERENCE_TEMPLATE = "Preference template";
    public static final String REQUEST_PARAM_PREFERENCE_TEMPLATE = "PreferenceTemplate";
    public static final String REQUEST_PARAM_PREFERENCE_TEMPLATE_ID = "preferenceTemplateId";
    public static final String REQUEST_PARAM_MODE = "mode";
    /**
     * Modes are passed as the mode request parameter. DisplayPreferenceTemplateAction falls back
     * to "new" when none is given.
     */
    public static final String REQUEST_PARAM_MODE_EDIT = "edit";
    public static final String REQUEST_PARAM_MODE_VIEW = "view";
    public static final String REQUEST_PARAM_MODE_NEW = "new";
    public static final String REQUEST_PARAM_PAGE = "page";
    /**
     * This is the default page that DisplayPreferenceTemplateAction forwards to when the request
     * has no page parameter.
     */
    public static final String REQUEST_PARAM_PAGE_INFO = "Info";
	public static final String TEMPLATENAME_PARAM = "templateName";
	public static final String DESCR_PARAM = "description";
	public static final String USER_ID_PARAM = "userId";
	public static final String TEMPLATE_EXIST = "templateExist";	
	public static final String LOGIN_NAME = "loginName";
	/**
	 * DisplayPreferenceTemplateAction clears the selected user groups from the session only when
	 * this parameter equals "TRUE" exactly.
	 */
	public static final String RESET = "reset";
    /**
     * DisplaySelectedUserGroupsAction uses this name both as a request parameter and as a session
     * attribute. Its value must match SELECT_ALL_SUBGROUPS_VALUE for subgroups to be added.
     */
    public static final String SELECT_ALL_SUBGROUPS = "select-all-subgroups";
    public static final String SELECT_ALL_SUBGROUPS_VALUE = "true";
    public static final String REQUEST_PARAM_USER_GROUP_ID = "userGroupId";
    public static final String IMPORT_TEMPLATE_SELECT_ALL_SUBGROUPS = "import-template-select-all-subgroups";
    public static final String IMPORT_TEMPLATE_SELECT_ALL_SUBGROUPS_VALUE = "true";
    public static final String CONTAINER_TYPE_SELECT_ALL_SUBGROUPS = "container-type-select-all-subgroups";
    public static final String CONTAINER_TYPE_SELECT_ALL_SUBGROUPS_VALUE = "true";
    public static final String SEARCH_CONFIGURATION_SELECT_ALL_SUBGROUPS = "search-configuration-select-all-subgroups";
    public static final String SEARCH_CONFIGURATION_SELECT_ALL_SUBGROUPS_VALUE = "true";
    
}
