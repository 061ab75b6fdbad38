/*
 * Fixed English labels and messages for the bulk edit pages, layered over the import message
 * catalog so its inherited entries stay available. Some entries are complete messages. Others are
 * fragments joined at run time: SUCCESS_ASSETS, ASSETS and FAILED_ASSETS are concatenated with
 * counts, and BULKEDIT_RESULT is a pattern whose placeholders are filled from a msgArgs list.
 */
package com.privoza.servlet.edit.bulk;

/**
 * Messages used by the BulkEdit Servlet.
 */
public
class MessageCatalog
extends com.privoza.servlet.imprt.MessageCatalog
{

/***************************************************************
 * MEMBER VARIABLES
 **************************************************************/

	public static final String  BULKEDIT = "Change properties";

	public static final String  SUCCESS = "Your changes have been saved.";
	/**
	 * Joined with counts when some assets were invalid, giving for example "...successfully for 8
	 * asset(s). 2  asset(s) could not be updated...", with a doubled space because FAILED_ASSETS
	 * starts with one.
	 */
	public static final String  SUCCESS_ASSETS =
		"Eldanex updated all properties successfully for";
	public static final String  ASSETS = "asset(s).";
	public static final String  FAILED_ASSETS =
		" asset(s) could not be updated; they may be deleted or purged.";
	public static final String  FAILURE = "failed";

	public static final String  NO_ASSETS =
	"Eldanex cannot perform the update because " +
	"no assets are selected for this model or " +
	"all the selected assets have been deleted or purged.";

	public static final String  NO_PROPERTIES =
	"No property, vocabulary or security properties have been specified.";
	
	public static final String  BASKET_ERROR =
	"Eldanex was unable to clear the basket.";

	/**
	 * {0} is the number of passed assets and {1} is passed plus failed, where failed includes
	 * invalid ones. For 8 passed, 1 failed and 1 invalid the arguments are "8" and "10".
	 */
	public static final String BULKEDIT_RESULT =
		"{0} of {1} assets were saved successfully. See User Logs for more details.";

	public static final String  FUNCTION_USAGE = "Function usage: change -";
	public static final String  FUNCTION_PARAMETER = " [parameter] ...";	
	
	/**
	 * A trailing fragment that expects a leading count, matching how ASSETS and FAILED_ASSETS are
	 * used.
	 */
	public static final String  ASSETS4MODEL =
		" asset(s) for this model are currently in the basket and " +
		"will be affected by this change.";
		
	public static final String  EDIT_LABEL          = "Edit";
	public static final String  BULK_EDIT_LABEL     = "Bulk Edit";
	public static final String  EDIT_PROPS_LABEL    = "Edit Properties";
	public static final String  EDIT_CATS_LABEL     = "Edit Categories";
	public static final String  STEPS_LABEL         = "Steps";
	public static final String  NEED_HELP           = "Need help?";
	public static final String  CHECK_OUT           = "Check out our";
	public static final String  BULK_EDIT_TIP       = "Bulk Edit Tips";
	public static final String  ASSIGN_CATEGORY_BUTTON_LABEL = "Edit CATEGORIES";
	public static final String  FINISH_EDIT_BUTTON_LABEL = "FINISH";
	public static final String  SELECT_MODEL_INSTRUCTION = "Edit assets in property model";
	public static final String  EXECUTE_LABEL       = "GO";
	public static final String  ASSIGN_PROPERTY_BUTTON_LABEL = "Edit PROPERTIES";

	/**
	 * The singular and plural forms follow a count, so the caller chooses one by the number of
	 * selected assets.
	 */
	public static final String  SELECTED_ASSET     = "selected asset belongs to this model.";
	public static final String  SELECTED_ASSETS    = "selected assets belong to this model.";
	public static final String  BULK_EDIT_INSTRUCTIONS = "Changes to the fields below will be applied to these assets.";
    public static final String  BULK_EDIT_ACTION = "bulk edit";


} // end class MessageCatalog
