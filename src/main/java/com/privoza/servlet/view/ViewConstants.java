/*
 * Collects shared constants for the view layer: integer event identifiers, item limits per
 * operation, cache and window caps, table kinds, delimiters, field input type names, location and
 * result codes, and menu label text. As an interface holding only fields, it is used by
 * implementing it or by qualified reference, and every field is implicitly public, static and
 * final. These are compile-time constants, so other classes copy their values in when compiled. A
 * changed value only reaches them after they are recompiled too.
 */
package com.privoza.servlet.view;

public interface ViewConstants
{
	public static final String APP_WINDOWNAME = "MainView";
	public static final String APP_WINDOWTITLE = "TEAMS";
	public static final String GALLERY = "Gallery";
	public static final String TABULAR = "Tabular";
	public static final String GALLERYFIELDS = "GalleryDisplayFields";
	public static final String TABULARFIELDS = "TabularDisplayFields";
	public static final String FORWARD = "FORWARD";
	public static final String BACKWARD = "BACKWARD";
	/**
	 * Event identifiers; each value is distinct, so one int is enough to tell the events apart.
	 * Keep new ones distinct from all of these.
	 */
	public static final int CREATE_VIEW_EVT_ID = 1966081;
	public static final int VIEW_STATUS_REQUEST_EVT_ID = 1966082;
	public static final int VIEW_STATUS_RESPONSE_EVT_ID = 1966083;
	public static final int UPDATE_VIEW_EVT_ID = 1966084;
	public static final int REFRESH_SET_EVT_ID = 1966085;
	public static final int SET_PAGE_UOIS = 1966090;
	public static final int UOI_METAFLDS_MDLE_PKT_EVT = 1966302;
	public static final int UOI_METAFLDS_FRST_PKT_EVT = 1966304;
	public static final int UOI_METAFLDS_LAST_PKT_EVT = 1966305;
	public static final int UOI_METAFLDS_ONLY_PKT_EVT = 1966306;
	public static final int TOO_MANY_ASSETS_TO_DELETE = 1966310;

	/**
	 * Upper bounds on how many items each operation accepts, plus caps on cache size and preview
	 * windows. A limit of 1 allows a single item only.
	 */
	public static final int MAX_BUILD_LIST_ITEMS = 30;
	public static final int MAX_EXPORT_ITEMS = 30;
	public static final int MAX_DELETE_ITEMS = 50;
	public static final int MAX_TRANSFORM_ITEMS = 10;
	public static final int MAX_CONTENT_EDIT_ITEMS = 1;
	public static final int MAX_METDATA_EDIT_ITEMS = 5;
	public static final int MAX_PROTOTYPE_META_ITEMS = 1;
	public static final int MAX_CACHE_SIZE = 80;
	public static final int MAX_PREVIEW_WINDOWS = 20;

	/**
	 * Table kind codes, numbered 1 to 3 with no zero value.
	 */
	public static final int SRCH_RESULT_TABLE = 1;
	public static final int SET_ELEMENTS_TABLE = 2;
	public static final int LINK_ENDPOINTS_TABLE = 3;

	// Delimeters
	public static final String DELIM1 = ";";
	/**
	 * Three single-character separators; because each is a different character, text can be split
	 * on one without disturbing the others.
	 */
	public static final String DELIM2 = ":";
	public static final String DELIM3 = ",";

	/**
	 * Names of the field input types, kept as upper-case strings.
	 */
	public static final String TYPE_MULTISELECT = "MULTISELECT";
	public static final String TYPE_COMBO = "COMBO";
	public static final String TYPE_COMBO_NOT_NULL = "COMBO_NOTNULL";
	public static final String TYPE_TEXTAREA = "TEXTAREA";
	public static final String TYPE_SIMPLE = "SIMPLE";
	public static final String TYPE_DATE = "DATE";

	/**
	 * Location codes run from 0 to 4, with 0 reserved as the invalid value, so a zeroed int reads
	 * as invalid.
	 */
	public static final int INVALID_LOC = 0;
	public static final int FIRST_LOC = 1;
	public static final int FIRST_AND_LAST_LOC = 2;
	public static final int MIDDLE_LOC = 3;
	public static final int LAST_LOC = 4;

	/**
	 * Every failure code is negative while SUCCESS is 0, so a sign test separates success from any
	 * failure.
	 */
	public static final int SUCCESS = 0;
	public static final int FAIL_TOOMANYASSETS = -1;
	public static final int FAIL_NOASSETS = -2;
	public static final int NOTHING_DELETED = -3;

	// Menu labels

	public static final String ASSET_MENU = "File";
	/**
	 * Menu item labels are display text; a trailing "..." marks items whose label includes an
	 * ellipsis.
	 */
	public static final String ASSET_IMPORT = "Import...";
	public static final String ASSET_EXPORT = "Export...";
	public static final String ASSET_SEARCH = "Search...";
	public static final String ASSET_LINK_EDITOR = "Link Editor...";
	public static final String ASSET_BUILD_LIST_EDITOR = "Build List Editor...";
	public static final String ASSET_PRODUCT_EDITOR = "Product Editor...";
	public static final String EDIT_MENU = "Edit";
	public static final String EDIT_DELETE = "Delete Asset";

	public static final String DISPLAY_MENU = "Display";
	public static final String DISPLAY_PROPERTIES = "Properties";
	public static final String DISPLAY_PREVIEW = "Preview Asset";
	public static final String DISPLAY_FIRST_PAGE = "First Page";
	public static final String DISPLAY_PREVIOUS_PAGE = "Previous Page";
	public static final String DISPLAY_NEXT_PAGE = "Next Page";
	public static final String DISPLAY_LAST_PAGE = "Last Page";
	public static final String DISPLAY_SHOW_SELECTED_ONLY = "Show Selected Only";
	public static final String DISPLAY_SHOW_ALL = "Show All";
	public static final String DISPLAY_JOB_MONITOR = "Job Monitor...";

	public static final String CONTENT_MENU = "Content";
	public static final String CONTENT_VIEW = "View...";
	public static final String CONTENT_EDIT = "Edit...";

	public static final String SET_MENU = "Set";
	public static final String SET_SAVE = "Save";
	public static final String SET_SAVEAS = "Save As...";
	public static final String SET_ADDSEL = "Append...";

	public static final String OPTIONS_MENU = "Options";
	public static final String OPTIONS_SORT = "Sort...";
	public static final String OPTIONS_DISPLAY_PREFERENCES = "Display Preferences...";

	public static final String WINDOWS_MENU = "Windows";
	public static final String WINDOWS_CASCADE = "Cascade";
	public static final String WINDOWS_TILE = "Tile";

	public static final String WINDOWS_VIEWS_MENU = "Views";

	/**
	 * Carries the same text as WINDOWS_VIEWS_MENU, so the two labels look identical on screen.
	 */
	public static final String VIEWS_MENU = "Views";
	// Help menu
	public static final String HELP_MENU = "Help";
	public static final String HELP_TOPICS = "Help Topics...";
}
