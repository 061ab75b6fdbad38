/*
 * Holds user-visible text as public string constants with no behaviour of its own. The
 * personalization actions throw RecoverableException with these messages in four cases: an unknown
 * section (INVALID_SECTION), a missing Jsp_Body (NO_BODY_JSP), a failed personal-getter lookup
 * (ERROR_READING_XML) or a failed save (ERROR_SAVING). They also set PERSONALIZATION_COMPLETED on
 * the request after a save, and the rest are labels, headings and instructions for the preference
 * pages. Callers use the fields directly, so changing a value changes every page or error that
 * shows it.
 */
package com.privoza.servlet.personal;

/**
 * This class serves as a central repository for both informational and error - related messages that may eventually be shown to clients.
 * 
 * Each message should be documented with it's explicit context.  Logging messages are not included here.
 * 
 */
public class MessageCatalog
{
	//Error messages
	public final static String ERROR_SAVING = "Eldanex was unable to save your settings.  Please contact the Eldanex administrator.";
	/**
	 * Raised by both order actions when loading the section's personal getter through
	 * session.getPersonalGetter throws a TeamsException.
	 */
	public final static String ERROR_READING_XML = "Eldanex was unable to read the default settings.  Please contact the Eldanex administrator.";
	public final static String ERROR_READING_TAGMAP = "Eldanex was unable to read the TAGMAP.db file.  Please contact the Eldanex administrator.";
	/**
	 * Raised by both order actions when the Jsp_Body request parameter is null after XSS cleaning,
	 * for sections that need field personalization.
	 */
	public final static String NO_BODY_JSP = "Please start at the beginning of the user preferences.";
	/**
	 * Raised by createSectionModel when the jump parameter names no known Section; the bad name
	 * goes only to the log, not to the user.
	 */
	public final static String INVALID_SECTION = "You attempted to change an invalid section.";
	
	//General information messages
	public final static String PERSONALIZATION_COMPLETED = "All preferences have been saved.";

	public final static String MIME_MISMATCH_ERROR = "File type mismatch error.  Please contact the Eldanex administrator.";
	public final static String MIME_ID_ERROR = "The file type id should be an integer.";
	/**
	 * Paired with PLAYER_RANK_ERROR: that one is for ranks that are not integers, this one for
	 * integer ranks that leave gaps, such as 1, 2, 4.
	 */
	public final static String PLAYER_CONTIGUOUS_ERROR = "The player ranks should be contiguous numbers.";
	public final static String PLAYER_RANK_ERROR = "The player ranks should be integers.";
	public final static String PLAYER_RANK = "Player Rank";
	public final static String PLAYER_ORDER = "Player Order Setup";
	public final static String MAKE_SELECTION = "Please make your selections below.";
	public final static String NO_PLAYERS = "No players were found.  Please contact the Eldanex administrator.";
	public final static String LIST_OF_MIMES = "List of File types";
	
	/**
	 * Ends with a space, so text concatenated right after it stays separated from the word "for".
	 */
	public final static String LIST_FOR_ = "File types for ";
	public final static String _SETUP = "Setup";
	
	public final static String PLAYER_SETTING = "Players Settings";
	
	public final static String SELECTION_INSTRUCTION =
		"To add or remove multiple fields, hold down CONTROL/COMMAND key while using your mouse to make selections.";
	
	public final static String AVAILABLE_FIELDS = "Available Fields";
	public final static String DISPLAYED_FIELDS = "Displayed Fields";
	public final static String OTHER_FIELDS = "Other Fields";
	public final static String FULL_TEXT_FIELDS = "Full-Text Fields";
	/**
	 * Constants named CATEGORIES carry the on-screen word "Groups"; search by the displayed text,
	 * not the constant name, when tracing a label back here.
	 */
	public final static String AVAILABLE_CATEGORIES  = "Available Groups";
	public final static String DISPLAYED_CATEGORIES  = "Displayed Groups";
	
	public final static String SORT_FIELDS = "Sort Results by";
	public final static String SELECTED_FIELDS = "Selected Fields";
	
	public final static String VIEW_ORDER_INSTRUCTION =
		"Choose the order in which the displayed fields will appear.";

	public final static String VIEW_META_TABLE_SELECTION_INSTRUCTION =
		"Please make your selections below. # indicates a tabular property table name.";
	
	public final static String VIEW_CAT_ORDER_INSTRUCTION =
		"Choose the order in which the displayed groups will appear.";
	
	public final static String SEARCH_ORDER_INSTRUCTION =
		"Choose the order in which the displayed fields will appear in the query forms.";
	
	public final static String NO_FIELDS_TO_ORDER = "No fields to be ordered.";

	public final static String NO_SORT_FIELDS_AVAILABLE = "No sort fields available.";

	public final static String NO_SORT_CATEGORIES_AVAILABLE = "No sort groups available.";
	/**
	 * Mirrors SELECTION_INSTRUCTION with "groups" in place of "fields"; keep the two worded alike
	 * when editing either.
	 */
	public final static String CATEGORIES_SELECTION_INSTRUCTION =
		"To add or remove multiple groups, hold down CONTROL/COMMAND key while using your mouse to make selections.";
	/**
	 * The text promises default entries when every entry is removed; that fallback is not in this
	 * class, so keep the wording in line with whatever applies it.
	 */
	public final static String NO_CATEGORIES_SELECTION_INSTRUCTION =
		"Because you have removed all entries, Eldanex will use the default entries for this selection in this model.";
	public final static String MOVE_CATEGORIES_INSTRUCTION = "Move selected groups";
	public final static String REMOVE_CATEGORIES_INSTRUCTION = "Remove selected groups";
	public final static String MOVE_FIELDS_INSTRUCTION = "Move selected fields";
	public final static String REMOVE_FIELDS_INSTRUCTION = "Remove selected fields";
	public final static String NO_CATEGORIES_TO_ORDER = "No groups to be ordered.";
	
	/**
	 * Covers a failed lookup of policies, while ERR_POLICY_PICK_LIST_EMPTY covers a lookup that
	 * succeeded but found none.
	 */
	public final static String ERR_COULD_NOT_RETRIEVE_POLICY_PICK_LIST =
		"Eldanex was unable to retrieve security policies that grant you permission to import.";
	public final static String ERR_POLICY_PICK_LIST_EMPTY =
		"You have not been granted import permission by any security policy.";
	
	/////////////////////////////////////////////////////////////////
	// Static labels
	/////////////////////////////////////////////////////////////////
	
	public final static String RELEVANCE_RANK = "-Relevance Rank-";
	public final static String SECTION_PROMPT_SEARCH = "Search";
	public final static String SECTION_PROMPT_IMPRT = "Import";
	public final static String SECTION_PROMPT_EXPORT = "Export";
	public final static String SECTION_PROPMT_ADVANCED_EXPORT = "Advanced Export";
	public final static String SECTION_PROMPT_PROPERTY_EDIT = "Property Edit";
	public final static String SECTION_PROMPT_CORE = "General";
	public final static String SECTION_PROMPT_GALLERY_VIEW = "View: Gallery";
	public final static String SECTION_PROMPT_DETAIL_VIEW = "View: Detail";
	public final static String SECTION_PROMPT_SPREADSHEET = "View: Spreadsheet";
	public final static String SECTION_PROMPT_NONE = "No";
	public final static String SECTION_PROMPT_STORY_BOARD = "Storyboard";
	public final static String SECTION_PROMPT_FEEDBACK = "User Logs";
	public final static String SECTION_PROMPT_BASKET = "Basket";
	public final static String SECTION_PROMPT_VIDEO = "Video";
	public final static String SECTION_PROMPT_PDL = "Play Decision List";
	public final static String SECTION_PROMPT_HISTORY = "Asset-History View";
	public final static String SECTION_PROMPT_PROJECTS = "Projects";
	
	public final static String LD_CORE_GAL_VIEW = "gallery view";
	public final static String LD_CORE_DET_VIEW = "detail view";
		
	public final static String LD_EXPORT_TYPE1 = "Properties Only";
	public final static String LD_EXPORT_TYPE2 = "Content Only";
	public final static String LD_EXPORT_TYPE3 = "Both Properties and Content";

	public final static String LD_SEARCH_IS = "is";
	public final static String LD_SEARCH_IS_NOT = "is not";
	
	public final static String HOMEPAGE_STANDARD = "[[[standard]]]";
	
	/**
	 * Policy picklist - label indicating that a project has no policy permissions
	 */
	public final static String PROJECT_POLICY_NONE = "None";
	
	/**
	 * Both this and PROJECT_POLICY_NONE are policy pick-list labels, but this one prompts for a
	 * choice while that one states a project has no policy permissions, so they are not
	 * interchangeable.
	 */
	public final static String IMPORT_POLICY_NONE = "Select One";
}
