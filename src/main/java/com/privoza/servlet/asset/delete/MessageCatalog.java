/*
 * Holds the fixed user-facing text for the asset delete and undelete screens, including
 * instructions, tooltips, button labels, column headers, and status and error messages. Every
 * member is a public static String constant, and the class has no behavior.
 */
package com.privoza.servlet.asset.delete;

public class MessageCatalog
{

	public static final String INSTRUCTIONS = "Click on '+' to add members to the list from the basket or click on '-' to remove members from the list.";
	public static final String TOOLTIP_ADD =  "Add assets from basket";
	public static final String TOOLTIP_REMOVE = "Remove marked assets";
	
	public static final String BASKET_IS_EMPTY = "There are no assets in the basket.";
	public static final String ASSETS_NOT_ADDED = "Eldanex could not add the asset(s) from the basket.";
	public static final String UOI_ENGINE_ERRORS = "Eldanex was unable to contact the server.  Please contact the Eldanex administrator.";
	public static final String ASSETS_SUCCESSFULLY_DELETED = "Eldanex successfully deleted the asset(s).";
	public static final String ASSETS_SUCCESSFULLY_UNDELETED = "Eldanex successfully undeleted the asset(s).";
	public static final String ASSET_IS_LOCKED = "Asset is locked.";
	
	public static final String ASSET_WAS_PURGED = "Eldanex successfully purged the asset(s).";
	
	
	
	
	public static final String ASSET_NAME = "Asset Name";
	
	public static final String NO_ASSETS_SELECTED = "No assets have been selected.";
	
	public static final String FINISH = "Finish Delete/Undelete";
	public static final String DELETE = "Delete";
	public static final String DELETE_ASSETS = "Delete Assets";
	public static final String UNDELETE = "Undelete";
	public static final String UNDELETE_ASSETS = "Undelete Assets";
	

	/**
	 * Column header labels for the asset list. HDR_IS_LATEST_VERSION displays only the short word
	 * Latest.
	 */
	public static final String HDR_NAME = "Name";
	public static final String HDR_LAST_EDITED_BY = "Last Edited By";
	public static final String HDR_LAST_MODIFIED_DATE = "Last Modified Date";
	public static final String HDR_IS_LATEST_VERSION = "Latest";
	
	/**
	 * Although the name refers to a null list, the text tells the user that the selected assets
	 * are already marked for deletion.
	 */
	public static final String NULL_UOI_LIST = "The selected assets are already marked for deletion.";
	
	public static final String UOI_ENGINE_RET_NULL = "No results were returned from the server.";
	public static final String NO_VALID_CONNECTION = "Eldanex is unable to connect to the server.";
	public static final String ERROR_INVOKING_UOI_METHOD = "Eldanex is unable to obtain services from the server.";
	
	/**
	 * This one ends with a colon and a space so that further text can follow it directly. The
	 * multi-asset form is a complete question on its own.
	 */
	public static final String MARK_ASSET_FOR_DELETION = "Mark asset for deletion: ";
	public static final String MARK_MULTI_ASSETS_FOR_DELETION = "Mark assets for deletion?";
	
	/**
	 * These lowercase action identifiers are separate from the capitalized DELETE and UNDELETE
	 * constants above, which are display labels.
	 */
	public static final String DELETE_ACTION = "delete";
	public static final String UNDELETE_ACTION = "undelete";
	
	
}
