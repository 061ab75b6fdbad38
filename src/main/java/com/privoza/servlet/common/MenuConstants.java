package com.privoza.servlet.common;

/**
 * Shared attribute and parameter names used by the menu code and views.
 */
public interface MenuConstants 
{
	static final String HTTP = "http";
	
	/**
	 * Attribute on a menu XML node naming the MenuItem class that MenuItemFactory loads.
	 */
	static final String MENU_ITEM_CLASS = "menuItemClass";
	static final String SECURITY_CLASS = "securityClass";

	static final String PARAM_NAME = "name";
	static final String PARAM_VALUE = "value";

	static final String MENU_ITEM = "MENUITEM";

	static final String ACTION = "action";

	/**
	 * Has the same value as PARAM_NAME, so changing one does not change the other.
	 */
	static final String NAME = "name";
	
	static final String RFT = "rft_token";
	
	static final String SERVLETACTION = "servletAction";

	static final String HM_INDEX = "hm_index";

	static final String MENU_WIDTH = "menu_width";
	static final String LEFT_POS = "left_pos";
	static final String TOP_POS = "top_pos";
	
	static final String FONT_COLOR = "font_color";
	static final String MO_FONT_COLOR = "mo_font_color";
	static final String BG_COLOR = "bg_color";
	static final String MO_BG_COLOR = "mo_bg_color";
	static final String BORDER_COLOR = "border_color";
	static final String SEPERATOR_COLOR = "seperator_color";
	
	static final String NEW_MULTI_ASSET_ITEM = "Multi-Asset";
	
	//position & offset
	static final String MENU_POSITION_ANCHOR = "menu_pos_anchor";
	static final String MENU_ANCHOR_X_OFFSET = "menu_anchor_x_offset";
	static final String MENU_ANCHOR_Y_OFFSET = "menu_anchor_y_offset";

	//flag to indicate when to flush all of the menu data from stored from the
	//previous request before generating new data or continuing
	static final String VIEW_MENU_CLEANUP = "viewMenuCleanup";
	
	//flag to tell the view to show the assetMenuData collection
	static final String SHOW_ASSET_MENU = "show_asset_menu";
		
	//attribute holding the collection of assets selected by the user
	static final String ASSET_MENU_DATA = "assetMenuData";

	static final String LINK_MENU_DATA = "linkMenuData";

	static final String TOKEN = "token";	
}
