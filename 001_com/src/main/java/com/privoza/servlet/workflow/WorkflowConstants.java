/*
 * Holds the shared string keys and fixed values that the workflow servlets and pages use to hand
 * data to one another: request and session attribute names, form parameter prefixes, display
 * modes, model property names, resource keys and a few user-facing messages. No logic runs here;
 * every member is a static final field, so a writer and a reader of an attribute agree only
 * because both refer to the same constant. Several fields resolve to the same string, so data
 * stored under one name can be read under another, and changing one value without its twins breaks
 * that match. Some values are taken from WorkflowPropertyManager instead of being written here, so
 * they follow whatever that class defines.
 */
package com.privoza.servlet.workflow;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.privoza.workflow.WorkflowPropertyManager;

/**
 * Only static final fields are declared, and callers reach them through the class name.
 */
public class WorkflowConstants
{
  public static final String PROJECT_DISPLAY_TAB_JSP_REQ_ATT = "tabJSPName";
  public static final String PROJECT_DISPLAY_HEADER_IMAGE_REQ_ATT = "prjHdrImage";
  /**
   * The mode and submode attributes carry values such as the create, show, edit and store strings
   * below, which are compared as exact, case-sensitive text.
   */
  public static final String PROJECT_DISPLAY_MODE_REQ_ATT = "mode";
  public static final String PROJECT_DISPLAY_SUBMODE_REQ_ATT = "submode";
  public static final String PROJECT_DISPLAY_SOURCE_REQ_ATT = "source";
  public static final String PROJECT_DISPLAY_MODE_CREATE = "create";
  public static final String PROJECT_DISPLAY_MODE_SHOW = "show";
  public static final String PROJECT_DISPLAY_MODE_EDIT = "edit";
  public static final String PROJECT_DISPLAY_MODE_STORE = "store";

  public static final String PROJECT_DISPLAY_TAB_SECURITY = "security";
  public static final String PROJECT_DISPLAY_TAB_SUMMARY = "summary";
  
  public static final String PROJECT_DISPLAY_SUBMODE_INIT = "init";
  
  public static final String PROJECT_DISPLAY_MODE_CHANGE_URL = "modeChangeURL";
  
  public static final String PROJECT_DISPLAY_DESTINATION_URL_REQ_ATT = "destinationURL";

  /**
   * Holds the same "projectProperties" string as PROJECT_PROPERTIES_ATTR, so both names address
   * one session or request slot.
   */
  public static final String PROJECT_CREATE_MODE_PROPERTIES_SESSION_ATT = "projectProperties";

  /**
   * Same "tabs" value as TAB_REQUEST_ATR, so either constant reads the attribute the other wrote.
   */
  public static final String PROJECT_TAB_REQUEST = "tabs";

  public static final String PROJECT_MODEL_NAME = WorkflowPropertyManager.PROJECT_MODEL_NAME;
  /**
   * Model property names contain spaces and capitals and must match the stored property names
   * character for character.
   */
  public final static String PROJECT_MODEL_PROJECT_ID  = "Project ID";
  public final static String PROJECT_MODEL_PROJECT_NAME  = "Project Name";
  public final static String PROJECT_MODEL_PROJECT_DESCRIPTION  = "Project Description";
  public final static String PROJECT_MODEL_PROJECT_TYPE  = "Project Type";
  
  public static final String PROJECT_ALL_PROJECTS_REQUEST = "projects";
  
  public static final String PROJECT_PROJECT_ID_REQ_ATT = "projectID";
  
  /**
   * The session key and the request attribute share the text "currentProject"; the two scopes keep
   * separate maps, but a JSP lookup that searches every scope in turn finds the request value
   * before the session one.
   */
  public static final String PROJECT_CURRENT_PROJECT_SESSION_KEY = "currentProject";
  public static final String PROJECT_CURRENT_PROJECT_REQ_ATT = "currentProject";
 
  public static final String PROJECT_FORM_PARAM_SCALAR_PREFIX = "scalar";

  public static final String PROJECT_ASSETS = "project_assets";

  public static final String CURRENT_USER_PARTICIPANT_REQ_ATT = "currentUserParticipant";

  public static final String BASIC_MODEL_BASIC_PROPERTIES  = "Basic Properties";
  public final static String BASIC_MODEL_ASSET_NAME  = "Asset Name";
  public final static String BASIC_MODEL_ASSET_DESCRIPTION  = "Asset Description";

   /**
    * Third field holding "Project Description", along with PROJECT_MODEL_PROJECT_DESCRIPTION and
    * PROJECT_DESCRIPTION_PROPERTY.
    */
   public final static String PROJECT_MODEL_DESCRIPTION  = "Project Description";
  
  public static final String PROJECT_NUM_ASSETS_REQUEST = "num_assets";

  /**
   * Reuses the participant active-tasks property name, the same source as
   * PARTICIPANT_ACTIVE_TASKS_PROMPT, so the inbox reads the very property the participant form
   * labels.
   */
  public final static String INBOX_PROPERTY = WorkflowPropertyManager.PARTICIPANT_ACTIVE_TASKS;
  public final static String INBOX_FILTER_ATR = "inboxFilter";
  public final static String INBOX_FILTER_ALL = "all";
  public final static String INBOX_FILTER_ACTIVE = "active";

  public final static String PARTICIPANT_USER_ROLE_NAME_REQ_ATT = "user_role_name";
  public final static String PARTICIPANT_USER_ROLE_DESCRIPTION_REQ_ATT = "user_role_descr";
  public final static String PARTICIPANT_DISPLAY_MODE_REQ_ATT = "participant_mode";
  public final static String PARTICIPANT_SEARCH_FIELDS_ATR = "participant_search_fields";

  /**
   * These participant modes repeat the project mode strings, and the "projects" value also equals
   * PROJECT_ALL_PROJECTS_REQUEST.
   */
  public final static String PARTICIPANT_DISPLAY_MODE_CREATE = "create";
  public final static String PARTICIPANT_DISPLAY_MODE_SHOW = "show";
  public final static String PARTICIPANT_DISPLAY_MODE_EDIT = "edit";
  public final static String PARTICIPANT_DISPLAY_MODE_PROJECTS = "projects";

  public final static String PARTICIPANT_ID_ATR = "participantID";
  public final static String PARTICIPANT_FORWARD_JSP_ATR = "participant_forward_jsp";
  public final static String PARTICIPANT_DETAILS_ATR = "participant_details";
  public final static String PARTICIPANT_FAILED_USERS_ATR = "participant_failed_users";
  public final static String PARTICIPANT_PROJECTS_ATR = "participant_projects";

  public final static String CURRENT_PARTICIPANT_HASH_KEY = "curr_participant";

  public final static String TAB_REQUEST_ATR = "tabs";

  public final static String UOIS_TABLE_NAME = "UOIS";
  public final static String MODEL_ID_COLUMN_NAME = "MODEL_ID";

  /**
   * The prefix is reached by qualified name because a simple-name reference to a field declared
   * further down would be an illegal forward reference; both parts are compile-time constants, so
   * "scalar" plus "Project Name" yields "scalarProject Name", with no separator.
   */
  public static final String PROJECT_NAME_HTML_INPUT_NAME = WorkflowConstants.SCALAR_PROPERTY_PREFIX + PROJECT_MODEL_PROJECT_NAME;
  
  public static final String SORT_ORDER_PARAMETER = "Sort_By";
  
 // Misc Search Constants
  public final static String SCALAR_PROPERTY_PREFIX = "scalar";
  /**
   * Like the scalar prefix, this one has no trailing separator, so the property name follows it
   * directly, as in "tabularAsset Name".
   */
  public final static String TABULAR_PROPERTY_PREFIX = "tabular";
  /**
   * The dotted prefixes keep a separator between prefix and name, so a removal checkbox for the
   * asset name property is keyed "remove.Asset Name".
   */
  public final static String REMOVE_CHECKBOX_PREFIX = "remove.";
  public final static String SEARCH_DATE_OPERATOR_PREFIX = "date_operator.";
  public final static String SEARCH_REDIRECT_FORM_ACTION_ATR = "search_redirect";
  public final static String SEARCH_NUMBER_PREFIX = "number.";
  public final static String SEARCH_DOMAIN_OF_NUMBER_PREFIX = "dofn.";

  /**
   * Four colons in a row, so a single colon inside a property name is not mistaken for the
   * delimiter.
   */
  public final static String PROPERTY_DELIMITER = "::::";
  public final static String SEARCH_MODEL_ATR = "search_model";
  public final static String MODEL_PROPERTIES_ATR = "model_properties";
  public final static String PROJECT_PROPERTIES_ATTR = "projectProperties";
  
  public final static String PROPERTY_FIELD_ATR = "property_field";
  public final static String SECURITY_CONTEXT_ATR = "security_context";

  public final static String MODEL_NAME_ATR="model_name";
   public final static String PROPERTIES_TO_FILTER="properties_to_filter";
  public final static String IS_READ_ONLY_ATR = "is_read_only";
  public final static String IS_EDITING_ATR = "is_editing";
  public final static String IS_CREATING_ATR = "is_creating";

  public static final String CATEGORY_NAME_ATR = "category_name";

  public final static String ITEM_CHECKBOX_PREFIX = "item";
  public final static String IS_POPUP_WINDOW_ATR = "isPopup";

  public final static String USER_SELECTIONS_CACHE_ATR = "user_selections";

  public final static String SEARCH_EXECUTED_FLAG_ATR = "search_flag";

  public final static String SEARCH_FORM_ACTION_ATR = "search_form_action";
  public final static String SEARCH_FIELDS_ATR = "search_fields";

  public final static String DISPLAY_MENU_FLG = "display_menu";

  public final static String PARAM_PROJECT_NAME = "project_name";
  
  public final static String PROJECT_NAME_PROPERTY = "Project Name";
  public final static String PROJECT_DESCRIPTION_PROPERTY = "Project Description";
  public final static String PROJECT_TYPE_PROPERTY = "Project Type";
  public final static String PROJECT_START_DATE_PROPERTY = "Project Start Date";
  public final static String PROJECT_DUE_DATE_PROPERTY = "Project Due Date";
  public static final String PROJECT_DEFAULT_SECURITY_POLICY_NONE = "None"; 
  /**
   * This is an object rather than a compile-time constant, so it is built once when the class is
   * first initialized and every reader shares that one instance; it pairs the -1 identifier with
   * the "None" label above.
   */
  public static final TeamsNumberIdentifier PROJECT_DEFAULT_SECURITY_POLICY_NONE_ID = new TeamsNumberIdentifier(new Long(-1));
    
  public static final String ASSETS_NUM_ASSETS = "numAssets";
  
  public static final String WF_TABLE_MODEL ="wfTableModel"; 
  public static final String WF_TABLE_BASE_URL = "base_url"; 
  public static final String WF_TABLE_NO_DATA = "no_data"; 

  public static final String WF_TABLE_SORT_COL ="psortcol";
  public static final String WF_TABLE_SORT_COL_UP ="psortup";
  public static final String WF_TABLE_DONT_SHOW_SELECT_ALL ="noShowSelectAll";

  /**
   * The pair keeps the visible "---" text of an empty choice apart from the "[no selection]" value
   * a form submits for it.
   */
  public static final String HTML_FORM_NO_SELECTION_TEXT = "---";
  public static final String HTML_FORM_NO_SELECTION_VALUE = "[no selection]";

    // Resource Strings.
  public final static String PARTICIPANT_FORM_SEARCH_RESULTS_RESOURCE = "participant_form_search_results";
  public final static String PROJECT_FORM_SEARCH_RESULTS_RESOURCE = "project_form_search_results";
  /**
   * Combined with a column name to form a resource key, for example "column_" followed by the
   * column's name.
   */
  public final static String COLUMN_RESOURCE_PREFIX = "column_";
  public final static String PARTICIPANT_FORM_SEARCHES_RESOURCE = "participant_form_searches";
  public final static String PROJECT_FORM_SEARCHES_RESOURCE = "project_form_searches";
  public final static String OPERATOR_RESOURCE = "operator";

  public final static String COMPARISON_RESOURCE = "char_comp_operator";

  /**
   * Taken from WorkflowPropertyManager like the project model name above, so both model names stay
   * in step with that class.
   */
  public final static String PARTICIPANT_MODEL_NAME = WorkflowPropertyManager.PARTICIPANT_MODEL_NAME;


  //Define all the prompts for labels in the display forms for participant stuff
  public final static String PARTICIPANT_FIRST_NAME_PROMPT = WorkflowPropertyManager.FIRST_NAME;
  public final static String PARTICIPANT_LAST_NAME_PROMPT = WorkflowPropertyManager.LAST_NAME;
  public final static String PARTICIPANT_USER_IS_DISABLED_PROMPT = WorkflowPropertyManager.USER_IS_DISABLED;
  public final static String PARTICIPANT_EMAIL_PROMPT  = WorkflowPropertyManager.EMAIL;
  public final static String PARTICIPANT_ID_PROMPT  = WorkflowPropertyManager.PARTICIPANT_ID;
  public final static String PARTICIPANT_DEPARTMENT_PROMPT  = WorkflowPropertyManager.DEPARTMENT;
  public final static String PARTICIPANT_TEAMS_USER_ID_PROMPT  = WorkflowPropertyManager.TEAMS_USER_ID;
  public static final String PARTICIPANT_PROJECTS_PROPERTY_PROMPT = WorkflowPropertyManager.PARTICIPANT_PROJECT_ASSIGNMENTS;
  public final static String PARTICIPANT_ACTIVE_TASKS_PROMPT = WorkflowPropertyManager.PARTICIPANT_ACTIVE_TASKS;
  
  public final static String PARTICIPANT_INFO_CATEGORY_NAME = "Participant Info";
  
  // Constants for the different types of users on the server.
  public static final String SERVER_USER_TSERVER = "TSERVER";
  public static final String SERVER_USER_TEAMS = "TEAMS";

  /**
   * Enumerated yes/no values compare as exact text, so "yes" in lower case matches neither.
   */
  public final static String ENUM_VALUE_YES = "Yes";
  public final static String ENUM_VALUE_NO = "No";

  public final static String HTML_LINK_STYLE = "pageAction";

  public final static String USER_CAN_READ_REQ_ATT = "userCanRead";
  public final static String USER_CAN_MODIFY_REQ_ATT = "userCanModify";
  public final static String USER_CAN_START_PROJECT_REQ_ATT = "userCanStartProject";
  public final static String USER_CAN_ACTION_PROJECT_REQ_ATT = "userCanActionProject";
  public final static String USER_CAN_MODIFY_ASSIGNMENT_REQ_ATT = "userCanModifyAssignment";
 
  // Labels for tabs
  public final static String PARTICIPANT_TAB_PARTICIPANT_INFORMATION = "Summary";

  // Error Strings  
 public final static String PARTICIPANT_CAN_NOT_RETRIEVE_PARTICIPANT_INFO = "Veltrix was unable to retrieve the participant's information.";
 /**
  * The error messages are literal English sentences, not keys into the resource strings declared
  * above.
  */
 public final static String PARTICIPANT_ID_INVALID = "The participant ID specified is invalid.";
 public final static String PARTICIPANT_CAN_NOT_RETRIEVE_PARTICIPANT = "Veltrix was unable to retrieve the participant specified.";
  
  // navigation bar icon names
  public static final String WB_REMOVE_FROM_PROJECT = "remove from selected projects";  
  /**
   * Icon names are matched as exact text; one is all lower case and the other capitalized, and
   * each must be kept as written.
   */
  public static final String WB_EDIT_PARTICIPANT_DETAILS = "Edit Participant Details";
  
   
 }
