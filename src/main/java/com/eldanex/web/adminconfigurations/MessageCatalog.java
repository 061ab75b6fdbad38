/*
 * Holds the string constants that the admin configuration export and import code shares: page
 * titles, request parameter and attribute names, checkbox names, preference keys, and default file
 * names. The actions read these values instead of using literals, so changing a value here changes
 * the name that the page and the actions must agree on.
 */
package com.eldanex.web.adminconfigurations;

/**
 * The Class MessageCatalog.
 *
 * 
 */
public class MessageCatalog {

    public static final String ADMIN_CONFIGURATION_EXPORT_TITLE = "Export system configurations";
    public static final String ADMIN_CONFIGURATION_IMPORT_TITLE = "Import system configurations";
    public static final String ADMIN_CONFIGURATION_SUB_TITLE = "Export and Import Admin Configurations";
    /**
     * Request attribute name under which the page's form object is stored.
     */
    public static final String ADMIN_CONFIGURATION_PARAM = "adminConfigurations";
    public static final String IMPORT_PARAM = "import";
    public static final String IMPORT_CONFIG_FILE_PARAM = "importConfigFile";
    public static final String CHECKBOX_FROM_TEAMS_PARAM = "fromTeamsHome";
    public static final String CHECKBOX_EXPORT_TO_TEAMS_PARAM = "exportToTeamsOnly";
    public static final String EVENTS_REPORTS = "eventReports";
    public static final String PREF_APPLICATION = "CONTENT";
    public static final String PREF_CONTENT_SHARE = "CONFIG";
    public static final String TEAMS_HOME_AREA = "TEAMS_HOME_AREA";
    public static final String ZIP_FILE_NAME = "AdminConfigurations.zip";
    public static final String DEFAULT_CONFIG_FILE_NAME = "AdminConfigurations.xml";
    public static final String DEFAULT_ROLLBACK_FILE_NAME = "RollBack_AdminConfigurations.sql";
}
