/*
 * Holds the web client's fixed English text as public static final String constants. The groups
 * are error and session messages, menu and submenu labels, paired WB_/WBTT_ texts, item-count
 * fragments, filter notices and three message patterns with numbered placeholders. The class has
 * no methods and no state besides these constants, so callers read them directly by name.
 */
package com.privoza.servlet.common;

/**
 *  User-visible message and label strings.
 */
public class MessageCatalog {

	/**
	 * Each constant is a compile-time constant string, so Java copies its value into every class
	 * that reads it. Changing a text here therefore takes effect in those classes only after they
	 * are recompiled too.
	 */
	public final static String TIMEOUT = "Your session has timed out.  Please login to Eldanex again.";
	public final static String RESTRICTED_ACTION = "Your user type doesn't support this feature. Please contact the Eldanex administrator.";
	public final static String UNSUPPORTED_ACTION = "This function is not available.";
	public final static String INVALID_ID = "An invalid ID was used for unlocking.";
	/**
	 * Messages in this group are whole sentences shown as they stand. Only the three DENIED_ACTION
	 * patterns further down carry placeholders.
	 */
	public final static String ALL_CONNECTIONS_IN_USE = "Eldanex is experiencing heavy server usage. Please try again.";
	public final static String NULL_SECTION = "The requested section cannot be found.";
	public final static String INVALID_SESSION = "This session is no longer valid. Please login again.";
	public final static String INVALID_SECURITY_CONTEXT = "Eldanex has detected an invalid security context for this session. Please login again.";
	public final static String SERVICE_UNAVAILABLE = "This service is unavailable.  Please contact the Eldanex administrator.";
	public final static String INVALID_ACTION = "An invalid action was specified.  Please contact the Eldanex administrator.";
	public final static String NO_DETAILS = "No details are available.";
	public final static String TABLE_NO_DATA = "There is no data to display.";
	public final static String TABLE_SORT_UP = "sort ascending";
	public final static String TABLE_SORT_DOWN = "sort descending";
	/**
	 * The value ends with " - ", so a caller appends a title directly. Appending "Search" yields
	 * the fixed prefix text followed by " - Search".
	 */
	public final static String TEAMS_PREFIX = "Open Text Media Management - ";
	public final static String CANNOT_DISPLAY_ASSET = "Eldanex is unable to display the asset.";
	/**
	 * Holds exactly the same text as CANNOT_DISPLAY_ASSET, so a user sees one message for both
	 * cases even though code can tell the two names apart.
	 */
	public final static String NO_PARTICIPANT_RECORD_FOR_USER = "Eldanex is unable to display the asset.";	
	public final static String MENU_SEARCH = "Search";
	public final static String SUBMENU_SEARCH_BROWSE = "Categories";
	public final static String SUBMENU_SEARCH_ADVANCED = "Advanced";
	/**
	 * Several submenus reuse "Retrieve Saved" and "Create" under separate names, so the label of
	 * one menu can be changed without touching the others.
	 */
	public final static String SUBMENU_SEARCH_SAVED = "Retrieve Saved";
	public final static String MENU_EDIT_ASSETS = "Edit";
	public final static String SUBMENU_EDIT_PROPERTIES = "Bulk";
	public final static String SUBMENU_EDIT_LINKS = "Links";
	public final static String SUBMENU_EDIT_CHECKIN = "Check-in";
	public final static String SUBMENU_EDIT_DELETE_UNDELETE = "Delete/Undelete";
	public final static String SUBMENU_EDIT_SEQUENTIAL = "Sequential";
	public final static String MENU_IMPORT_ASSETS = "Import";
	public final static String MENU_EXPORT = "Export";
	public final static String SUBMENU_EXPORT_NEW = "Create";
	public final static String SUBMENU_EXPORT_SAVED = "Retrieve Saved";
	public final static String MENU_SETS = "Sets";
	public final static String SUBMENU_SETS_NEW = "Create";
	public final static String SUBMENU_SETS_SAVED = "Retrieve Saved";
	/**
	 * The value contains an HTML numeric character reference. It renders as intended only when
	 * written into HTML without escaping; escaped, the reference would appear literally.
	 */
	public final static String MENU_PLAY_DECISION_LISTS = "Video Play Decision Lists&#153;";
	public final static String SUBMENU_PDL_NEW = "Create";
	public final static String SUBMENU_PDL_SAVED = "Retrieve Saved";
	public final static String MENU_CANNED_REPORTS = "System Usage Reports";
	public final static String MENU_SUBSCRIPTIONS = "Subscriptions";
	public final static String MENU_EXIT_TEAMS = "Exit Eldanex";
	public final static String MENU_PROJECTS = "Projects";
	public final static String MENU_PARTICIPANTS = "Participants";
	public final static String MENU_PROJECTS_INBOX = "Inbox";
	public final static String MENU_PROJECTS_CREATE_PROJECT = "Create Project";
	public final static String MENU_PROJECTS_CREATE_PARTICIPANT = "Create Participant";
	public final static String MENU_PROJECTS_REPORTS = "Reports";
	public final static String MENU_PROJECTS_BULK_LOAD_FROM_TEAMS = "Convert Eldanex Users";
	public final static String CONFIRM_LOAD_PARTICIPANTS_FROM_TEAMS = "Are you sure you want to create participants for all Eldanex users?";
	
	/**
	 * WB_ and WBTT_ constants pair up by suffix, with the WBTT_ text often longer. For example,
	 * WB_PREVIOUS is "Previous" and WBTT_PREVIOUS is "Back to previous page".
	 */
	public final static String WB_PREVIOUS = "Previous";
	public final static String WBTT_PREVIOUS = "Back to previous page";
	public final static String WB_CANCEL = "Cancel";
	public final static String WBTT_CANCEL = "Cancel";
	public final static String WB_NEXT = "Next";
	public final static String WBTT_NEXT = "Go to next page";
	public final static String WB_SAVE = "Save";
	public final static String WBTT_SAVE = "Save";
	public final static String WB_FINISH = "Finish";
	public final static String WBTT_FINISH = "Finish";
	public final static String WB_CLEAR = "Clear";
	public final static String WBTT_CLEAR = "Clear the Data";
	public final static String WB_NEW = "New";
	public final static String WBTT_NEW = "New";
	public final static String WB_DONE = "Done";
	public final static String WBTT_DONE = "Done";
	/**
	 * WBTT_ADD, WBTT_REFRESH, WBTT_SELECT_ALL and WBTT_DESELECT_ALL have no WB_ partner. Likewise
	 * WB_SEARCH through WB_BACK_TO_PROJECT below have no WBTT_ partner.
	 */
	public final static String WBTT_ADD = "Add Items";
	public final static String WB_REMOVE = "Remove";
	public final static String WBTT_REMOVE = "Remove Items";
	public final static String WBTT_REFRESH = "Refresh";
	public final static String WBTT_SELECT_ALL = "Select All";
	public final static String WBTT_DESELECT_ALL = "Deselect All";
	public final static String WB_SEARCH = "Search";
	public final static String WB_DOWNLOAD = "Download";
	public final static String WB_EXPORT = "Export";
	public final static String WB_DELETE = "Delete";
	public final static String WB_EMAIL = "Email";
	public final static String WB_EMAIL_AS_URL = "Email As URL";
	public final static String WB_CREATE = "Create";
	public final static String WB_SHOW_IN_VIEW = "Show In View";
	public final static String WB_BACK_TO_VIEW = "Back To View";
	public final static String WB_BACK_TO_PROJECT = "Back To Project";

	/**
	 * Used as a whole phrase, whereas ITEMS_IN and ITEM_IN are fragments that need a count in
	 * front and more text after them.
	 */
	public final static String NO_ITEMS = "No Items";
	/**
	 * Plural fragment; ITEM_IN is the singular. A count of 5 suits "5 items in", while a count of
	 * 1 suits "1 item in".
	 */
	public final static String ITEMS_IN = "items in";
	public final static String ITEM_IN = "item in";

	/**
	 * FILTER_ON and FILTER_OFF differ only in the word "on" or "off".
	 */
	public final static String FILTER_ON = "Search filters are on. Click to view or change settings.";
	public final static String FILTER_OFF = "Search filters are off. Click to view or change settings.";

	public final static String CANNOT_CREATE_VIDEO_PLUGIN = "Eldanex cannot playback video. Please check if the video's mimetype is associated with a player, otherwise, contact the Eldanex administrator.";
	/**
	 * {0} is a positional placeholder that a caller must replace, such as the name of the action,
	 * before the text is shown.
	 */
	public final static String DENIED_ACTION_FOR_ASSET = "You are not permitted to perform {0} on the selected asset.";
	/**
	 * With {0}="Delete", {1}=3 and {2}=10 this reads "You are only permitted to perform Delete on
	 * 3 of the 10 assets you selected."
	 */
	public final static String DENIED_ACTION_SOME_ASSETS = "You are only permitted to perform {0} on {1} of the {2} assets you selected.";
	/**
	 * Here {1} is the total selected, so {0}="Export" and {1}=4 read "...perform Export on any of
	 * the 4 assets you selected."
	 */
	public final static String DENIED_ACTION_ALL_ASSETS = "You are not permitted to perform {0} on any of the {1} assets you selected.";

	public final static String LOGOUT_BUTTON = "LOGOUT";
	/**
	 * The value has no trailing space, so a caller joining it to the following text must add the
	 * space itself.
	 */
	public final static String WELCOME_TO = "Welcome to";
	public final static String OPENTEXT_MEDIA_MANAGEMENT = "OpenText Media Management";
}
