/*
 * Holds shared string constants: attribute keys, prefixes for HTML select-control names, yes/no
 * values, scalar/tabular field kinds and two policy resource names.
 */
package com.privoza.servlet.personal;

public class Constants
{
    public static final String ATTR_MODEL_SCOPE = "ATTR_MODEL_SCOPE";

    public static final String NEXT_ACTION = "Next Action";
    public static final String JSP_BODY = "Jsp_Body";
    public static final String NEXT_JSP_BODY = "Next_Jsp_Body";
    public static final String PREV_JSP_BODY = "Prev_Jsp_Body";
    public static final String SAVER = "Saver";


    public static final String PERSONAL_GETTER = "Personal Getter";
    public static final String SECTION_PERSONAL_GETTER = "Section Personal Getter";
    public static final String DEFAULT_PERSONAL_GETTER = "Default Personal Getter";
    public static final String CORE_DEFAULT_PERSONAL_GETTER = "Default Personal Getter For Core";


    /**
     * A three-character separator, so values that contain a single colon are not split by it.
     */
    public static final String DELIMITER = ":::";

    public static final String SESSION = "Session";

	/**
	 * The *_HTML_SELECT prefixes end in an underscore, so a suffix can be appended to form a
	 * control name, e.g. "mdl_" + "7" gives "mdl_7".
	 */
	public static final String ORDER_FIELDS_HTML_SELECT = "mdl_";
	/**
	 * Same value as SORT_CAT, so a name built with either prefix cannot be told apart by the
	 * prefix alone.
	 */
	public static final String SORT_FIELD = "sort_";
	
	public static final String ORDER_CATEGORIES_HTML_SELECT = "cat_";
	public static final String SORT_CAT = "sort_";
	
	public static final String ADD_FIELDS_HTML_SELECT = "add_";
	public static final String REMOVE_FIELDS_HTML_SELECT = "remove_";
	public static final String FIELDS_HTML_SELECT = "fields_";
	public static final String CATS_HTML_SELECT = "cats_";

	public static final String ADD_SCOPES_HTML_SELECT = "addScopes_";
	public static final String REMOVE_SCOPES_HTML_SELECT = "removeScopes_";
	public static final String SCOPES_HTML_SELECT = "scopes_";
	
    public static final String ERROR_MSG = "error text";
    
    public static final String BODY_WAS_SUCCESSFUL = "Body Success";
    public static final String MSG_FOR_SHOW_ALL_SECTIONS = "Msg For Show All Page";
    
    /**
     * Lower-case values; compare against them exactly as written.
     */
    public static final String YES_STRING = "yes";
    public static final String NO_STRING = "no";
    
    /**
     * Kind names for fields: one value per field versus rows of values.
     */
    public static final String SCALAR_FIELD = "scalar";
    public static final String TABULAR_FIELD = "tabular";
    
    /**
     * Names of resources, not keys; both start with "z_".
     */
    public static final String IMPORT_DEFAULT_POLICY_RESOURCE_NAME = "z_import_default_security_policy";
    public static final String PROJECT_DEFAULT_POLICY_RESOURCE_NAME = "z_create_project_default_security_policy";
    
}//Constants
