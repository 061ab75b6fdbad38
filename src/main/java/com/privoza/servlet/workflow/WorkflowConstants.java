package com.privoza.servlet.workflow;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.privoza.workflow.WorkflowPropertyManager;

/**
 * A class to hold static (constant) string values used throughout the workflow package.  We want to ensure that these values
 * are used consistently wherever they are needed, so we define them in a single place.<p>
 * 
 */
public class WorkflowConstants
{
	// Project Display Constants
	/** The request attribute for the JSP file to display mid-frame - based on the tab that is selected */
	public static final String PROJECT_DISPLAY_TAB_JSP_REQ_ATT = "tabJSPName";
	/** The request attribute for the name of a project header image */
	public static final String PROJECT_DISPLAY_HEADER_IMAGE_REQ_ATT = "prjHdrImage";
	/** The request parameter for the project display mode */
	public static final String PROJECT_DISPLAY_MODE_REQ_ATT = "mode";
	/** The request parameter for the project display sub-mode */
	public static final String PROJECT_DISPLAY_SUBMODE_REQ_ATT = "submode";
	/** The request parameter for the source */
	public static final String PROJECT_DISPLAY_SOURCE_REQ_ATT = "source";
	/** The value of the mode parameter when creating a project */
	public static final String PROJECT_DISPLAY_MODE_CREATE = "create";
	/** The value of the mode parameter when simply displaying a project */
	public static final String PROJECT_DISPLAY_MODE_SHOW = "show";
	/** The value of the mode parameter when editing a project */
	public static final String PROJECT_DISPLAY_MODE_EDIT = "edit";
	/** The value of the mode parameter when storing project mods */
	public static final String PROJECT_DISPLAY_MODE_STORE = "store";
	/** The value of the mode parameter when asking to display the Security tab */
	public static final String PROJECT_DISPLAY_TAB_SECURITY = "security";
	/** The value of the mode parameter when asking to display the Summary tab */
	public static final String PROJECT_DISPLAY_TAB_SUMMARY = "summary";
	/** The value of the sub-mode parameter when initializing a model display */
	public static final String PROJECT_DISPLAY_SUBMODE_INIT = "init";
	/** The request parameter to save the page to that you want to go back to when you come back to ProjectDisplay */
	public static final String PROJECT_DISPLAY_MODE_CHANGE_URL = "modeChangeURL";
	/** The attribute for final destination URL to store in the request after a Project */
	public static final String PROJECT_DISPLAY_DESTINATION_URL_REQ_ATT = "destinationURL";
	/** The values map for a project being created */
	public static final String PROJECT_CREATE_MODE_PROPERTIES_SESSION_ATT = "projectProperties";

	// Project Constants
	/** The name of the servlet parameter that holds the requested tab name */
	public static final String PROJECT_TAB_REQUEST = "tabs";
	/** The name of the TeamConnect model for a Project */ 
	public final static String PROJECT_MODEL_NAME = WorkflowPropertyManager.PROJECT_MODEL_NAME;
	/** The key to the request attribute that holds the values map to display a Project */
	public static final String PROJECT_MODEL_PROJECT_ID = "Project ID";
	/** The key to the request attribute that holds the project Name */
	public static final String PROJECT_MODEL_PROJECT_NAME = "Project Name";
	/** The key to the request attribute that holds the project Description */
	public static final String PROJECT_MODEL_PROJECT_DESCRIPTION = "Project Description";
	/** The key to the request attribute that holds the project Type */
	public static final String PROJECT_MODEL_PROJECT_TYPE = "Project Type";
	/** The name of the All Projects request parameter... used to retrieve the results of a specific search */
	public final static String PROJECT_ALL_PROJECTS_REQUEST = "projects";
	/** The name of the servlet parameter and of the servlet request attribute that holds the TeamConnect object ID of the current Project */
	public static final String PROJECT_PROJECT_ID_REQ_ATT = "projectID";
	/** The name of the session parameter that holds the ID of the current Project */
	public static final String PROJECT_CURRENT_PROJECT_SESSION_KEY = "currentProject";
	/** The name of the servlet request attribute that holds the values map of the current Project */
	public static final String PROJECT_CURRENT_PROJECT_REQ_ATT = "currentProject";
	/** The prefix used for every HTML form parameter that is a scalar property for a project */
	public static final String PROJECT_FORM_PARAM_SCALAR_PREFIX = "scalar";
	
	// Asset Constants
	/** The name of the comma-delimited list stored in the session for the assets of a project */
	public final static String PROJECT_ASSETS = "project_assets";
	
	// participant info for the current user
	/** The request attribute used for the participant values map */
	public static final String CURRENT_USER_PARTICIPANT_REQ_ATT = "currentUserParticipant";
	
	
	/** All Properties */
	public static final String BASIC_MODEL_BASIC_PROPERTIES = "Basic Properties";
	/** The name of the property that contains an asset name */
	public static final String BASIC_MODEL_ASSET_NAME = "Asset Name";
	/** The name of the property that contains an asset description */
	public static final String BASIC_MODEL_ASSET_DESCRIPTION = "Asset Description";
	/** The name of the property that contains a project description */
	public static final String PROJECT_MODEL_DESCRIPTION = "Project Description";
	
	/** The request value for the number of assets */
	public final static String PROJECT_NUM_ASSETS_REQUEST = "num_assets";

	
	/** UIS property constants */
	public final static String INBOX_PROPERTY = WorkflowPropertyManager.PARTICIPANT_ACTIVE_TASKS;
	
	/** To determine what kind of inbox to show */
	public static final String INBOX_FILTER_ATR = "inboxFilter";
	
	/**
	 * Value of the inbox filter attribute that asks for every inbox entry rather than only the
	 * active ones.
	 */
	public static final String INBOX_FILTER_ALL = "all";

	/**
	 * Value of the inbox filter attribute that limits the inbox to active entries.
	 */
	public static final String INBOX_FILTER_ACTIVE = "active";
	
	
	/**
	 * Request attribute holding the role name of the current user as a participant.
	 */
	public static final String PARTICIPANT_USER_ROLE_NAME_REQ_ATT = "user_role_name";
	
    /**
     * Request attribute holding the role description that goes with the role name above.
     */
    public static final String PARTICIPANT_USER_ROLE_DESCRIPTION_REQ_ATT = "user_role_descr";
    
	/** The request attribute key for the mode indicator */
	public static final String PARTICIPANT_DISPLAY_MODE_REQ_ATT = "participant_mode";
	
	/** The request attribute key for the search fields */
	public static final String PARTICIPANT_SEARCH_FIELDS_ATR = "participant_search_fields";
	
	/** The request attribute value for the mode when creating a participant */
	public static final String PARTICIPANT_DISPLAY_MODE_CREATE = "create";

	/** The request attribute value for the mode when showing a participant */
	public static final String PARTICIPANT_DISPLAY_MODE_SHOW = "show";
	
	/** The request attribute value for the mode when editing a participant */
	public static final String PARTICIPANT_DISPLAY_MODE_EDIT = "edit";
	
	/** The request attribute value for the mode when showing a participant's projects */
	public static final String PARTICIPANT_DISPLAY_MODE_PROJECTS = "projects";
	
	/** The request attribute key for the particpant ID when showing or editing */
	public static final String PARTICIPANT_ID_ATR = "participantID";
	
	/** The request attribute for forwarding to a different JSP */
	public static final String PARTICIPANT_FORWARD_JSP_ATR = "participant_forward_jsp";

	/** The request attribute for caching the general details of the participant */
	public static final String PARTICIPANT_DETAILS_ATR = "participant_details";

	/** The request attribute for storing a list of users for whom participant records could not be created */
	public static final String PARTICIPANT_FAILED_USERS_ATR = "participant_failed_users";
	
	/** The request attribute for caching the set of projects for a given participant */
	public static final String PARTICIPANT_PROJECTS_ATR = "participant_projects";
	
	
	/** The hashtable key for the Participant values map */
	public static final String CURRENT_PARTICIPANT_HASH_KEY = "curr_participant";
	
	/** Tab request attribute */
	public static final String TAB_REQUEST_ATR = "tabs";
	
	// service deployment constants
	public static final String UOIS_TABLE_NAME = "UOIS";
	
	/**
	 * Column of the UOIS table that holds the model ID.
	 */
	public static final String MODEL_ID_COLUMN_NAME = "MODEL_ID";
	
	/** For the Project name - The name of the HTML form parameter (scalar) for the Project Name */ 
	public final static String PROJECT_NAME_HTML_INPUT_NAME = WorkflowConstants.PROJECT_FORM_PARAM_SCALAR_PREFIX + WorkflowConstants.PROJECT_MODEL_PROJECT_NAME;
	
	/** The name of the sort order parameter */
	public static final String SORT_ORDER_PARAMETER = "Sort_By";
	
	
	
	
	// For searching
	public static final String SCALAR_PROPERTY_PREFIX = "scalar";
	/**
	 * Prefix on form parameter names that carry a tabular property, the counterpart of
	 * SCALAR_PROPERTY_PREFIX.
	 */
	public static final String TABULAR_PROPERTY_PREFIX = "tabular";
	/**
	 * Prefix on checkbox names that mark a row for removal; the trailing dot separates it from the
	 * rest of the name.
	 */
	public static final String REMOVE_CHECKBOX_PREFIX = "remove.";
	/**
	 * Prefix on the parameter that carries the chosen date operator for a search field.
	 */
	public static final String SEARCH_DATE_OPERATOR_PREFIX = "date_operator.";
	/**
	 * Request attribute holding the form action that a search redirects to.
	 */
	public static final String SEARCH_REDIRECT_FORM_ACTION_ATR = "search_redirect";
	
	/**
	 * Prefix on the parameter that holds a numeric search value.
	 */
	public static final String SEARCH_NUMBER_PREFIX = "number.";
	/**
	 * Prefix on the parameter that holds the domain of a numeric search field.
	 */
	public static final String SEARCH_DOMAIN_OF_NUMBER_PREFIX = "dofn.";
	/**
	 * Separator between property names joined in one string, so it must not occur inside a
	 * property name.
	 */
	public static final String PROPERTY_DELIMITER = "::::";
	
	// Model/properties page
	/** The request attribute key of the discovered model name */
	public static final String SEARCH_MODEL_ATR = "search_model";
	
	/** The request attribute key of the discovered property names */
	public static final String MODEL_PROPERTIES_ATR = "model_properties";
	
	/**
	 * Holds the same value as PROJECT_CREATE_MODE_PROPERTIES_SESSION_ATT, so both names refer to
	 * the same stored entry.
	 */
	public static final String PROJECT_PROPERTIES_ATTR = "projectProperties";
	
	
	// Property detail page
	public static final String PROPERTY_FIELD_ATR = "property_field";
	/**
	 * Request attribute keys used by the property detail page.
	 */
	public static final String SECURITY_CONTEXT_ATR = "security_context";
	public static final String MODEL_NAME_ATR = "model_name";
	public static final String PROPERTIES_TO_FILTER = "properties_to_filter";
	public static final String IS_READ_ONLY_ATR = "is_read_only";
	public static final String IS_EDITING_ATR = "is_editing";
	public static final String IS_CREATING_ATR = "is_creating";
	public static final String CATEGORY_NAME_ATR = "category_name";
	public static final String ITEM_CHECKBOX_PREFIX = "item";
	public static final String IS_POPUP_WINDOW_ATR = "isPopup";
	
	// search
	public static final String USER_SELECTIONS_CACHE_ATR = "user_selections";
	/**
	 * Request attributes used by the search pages.
	 */
	public static final String SEARCH_EXECUTED_FLAG_ATR = "search_flag";
	public static final String SEARCH_FORM_ACTION_ATR = "search_form_action";
	public static final String SEARCH_FIELDS_ATR = "search_fields";
	
	// Menus
	public static final String DISPLAY_MENU_FLG = "display_menu";
	
	/**
	 * Request parameter carrying a project name.
	 */
	public static final String PARAM_PROJECT_NAME = "project_name";
	
	/**
	 * These property names must match the model's own property names exactly; the first three
	 * repeat the PROJECT_MODEL_ values above.
	 */
	public static final String  PROJECT_NAME_PROPERTY        = "Project Name";
	public static final String  PROJECT_DESCRIPTION_PROPERTY = "Project Description";
	public static final String  PROJECT_TYPE_PROPERTY        = "Project Type";
	public static final String  PROJECT_START_DATE_PROPERTY  = "Project Start Date";
	public static final String  PROJECT_DUE_DATE_PROPERTY    = "Project Due Date";


	/**
	 * Display name for "no default security policy", paired with the ID below.
	 */
	public static final String PROJECT_DEFAULT_SECURITY_POLICY_NONE = "None";
	/**
	 * ID -1 stands for the "None" policy, so it can be told apart from a stored policy ID.
	 */
	public static final TeamsNumberIdentifier PROJECT_DEFAULT_SECURITY_POLICY_NONE_ID
		= new TeamsNumberIdentifier(new Long(-1));
		
	/** Attribute for number of assets of the current project */		
	public static final String ASSETS_NUM_ASSETS = "numAssets";
	
	/** Generic table model attribute */
	public static final String WF_TABLE_MODEL = "wfTableModel";

	/** Generic table base URL attribute */
	public static final String WF_TABLE_BASE_URL = "base_url";
	
	/** Generic table no data attribute */
	public static final String WF_TABLE_NO_DATA = "no_data";
	
	/** Generic table sort column attribute */
	public static final String WF_TABLE_SORT_COL = "psortcol";

	/** Generic table sort column direction attribute */
	public static final String WF_TABLE_SORT_COL_UP = "psortup";
	
	/** Generic table attribute to hide the select-all control */
	public static final String WF_TABLE_DONT_SHOW_SELECT_ALL = "noShowSelectAll";
	
	// resource fields
	public final static String HTML_FORM_NO_SELECTION_TEXT = "---";
	/**
	 * Form value submitted when nothing is selected; it is shown to the user as
	 * HTML_FORM_NO_SELECTION_TEXT.
	 */
	public final static String HTML_FORM_NO_SELECTION_VALUE = "[no selection]";
	
	/**
	 * Resource names for the search result lists of participants and projects.
	 */
	public static final String PARTICIPANT_FORM_SEARCH_RESULTS_RESOURCE = "participant_form_search_results";
	public static final String PROJECT_FORM_SEARCH_RESULTS_RESOURCE = "project_form_search_results";
	/**
	 * Resource keys for a column are this prefix followed by the tabular property name.
	 */
	public static final String COLUMN_RESOURCE_PREFIX = "column_"; // to prefix the name of a tabular property
	
	/**
	 * Resource names for the search forms of participants and projects.
	 */
	public static final String  PARTICIPANT_FORM_SEARCHES_RESOURCE = "participant_form_searches";
	public static final String  PROJECT_FORM_SEARCHES_RESOURCE = "project_form_searches";
	
	/**
	 * Resource names for the search operators and the character comparison operators.
	 */
	public static final String OPERATOR_RESOURCE = "operator";
	public static final String COMPARISON_RESOURCE = "char_comp_operator";

	/** The name of the TeamConnect model for a Participant */ 
	public final static String PARTICIPANT_MODEL_NAME = WorkflowPropertyManager.PARTICIPANT_MODEL_NAME;
	/** The name of the Participant First Name property */
	public final static String PARTICIPANT_FIRST_NAME_PROMPT = WorkflowPropertyManager.FIRST_NAME;
	/** The name of the Participant Last Name property */
	public final static String PARTICIPANT_LAST_NAME_PROMPT = WorkflowPropertyManager.LAST_NAME;
	/** Determine the status of the user */
	public final static String PARTICIPANT_USER_IS_DISABLED_PROMPT = WorkflowPropertyManager.USER_IS_DISABLED;
	/** The name of the Participant Email property */
	public final static String PARTICIPANT_EMAIL_PROMPT = WorkflowPropertyManager.EMAIL;
	/** The name of the Participant ID property */
	public final static String PARTICIPANT_ID_PROMPT = WorkflowPropertyManager.PARTICIPANT_ID;
	/** The name of the Participant Department property */
	public final static String PARTICIPANT_DEPARTMENT_PROMPT = WorkflowPropertyManager.DEPARTMENT;
	/** The name of the Participant TeamConnect User ID property */
	public final static String PARTICIPANT_TEAMS_USER_ID_PROMPT = WorkflowPropertyManager.TEAMS_USER_ID;
	/** The name of the Participant Project Assignments property */
	public final static String PARTICIPANT_PROJECTS_PROPERTY_PROMPT = WorkflowPropertyManager.PARTICIPANT_PROJECT_ASSIGNMENTS;
	/** The name of the Participant Active Tasks property */
	public final static String PARTICIPANT_ACTIVE_TASKS_PROMPT = WorkflowPropertyManager.PARTICIPANT_ACTIVE_TASKS;
	
	/**
	 * Name of the category that holds participant information.
	 */
	public final static String PARTICIPANT_INFO_CATEGORY_NAME = "Participant Info";
	
	/**
	 * Names of server-side user accounts.
	 */
	public final static String SERVER_USER_TSERVER = "TSERVER";
	
	/**
	 * Second server-side user account name.
	 */
	public final static String SERVER_USER_TEAMS = "TEAMS";
	
	/**
	 * Enum values that yes/no properties are compared against; the case must match.
	 */
	public final static String ENUM_VALUE_YES = "Yes";
	
	/**
	 * Negative counterpart of ENUM_VALUE_YES.
	 */
	public final static String ENUM_VALUE_NO = "No";
	
	/**
	 * CSS class given to action links.
	 */
	public static final String HTML_LINK_STYLE = "pageAction";

	
	/**
	 * Request attribute telling whether the current user may read the project.
	 */
	public static final String USER_CAN_READ_REQ_ATT = "userCanRead";
	
	/** Does the current user have permission to modify (write/edit) the project? */
	public static final String USER_CAN_MODIFY_REQ_ATT = "userCanModify";
	
	/** Does the current user have permission to start the project? */
	public static final String USER_CAN_START_PROJECT_REQ_ATT = "userCanStartProject";
	
	/** Does the current user have permission to stop, cancel, etc. the project? */
	public static final String USER_CAN_ACTION_PROJECT_REQ_ATT = "userCanActionProject";

	/** Does the current user have permission to modify (write/edit) *any* assignments for the project? */
	public static final String USER_CAN_MODIFY_ASSIGNMENT_REQ_ATT = "userCanModifyAssignment";
	
}
