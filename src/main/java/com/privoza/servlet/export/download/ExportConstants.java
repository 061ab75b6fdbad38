/*
 * Shared key names and option codes for the export download flow: the strings name HTTP session
 * attributes, request attributes and request parameters that the export action and its pages
 * exchange, and the ints name alternative option values.
 */
package com.privoza.servlet.export.download;

public class ExportConstants {
	public static final int PUBLIC_TRANSFORMERS = 0;
	public static final int WEB_FILTER_MASK = 192; //For export transformers
	public static final int ALL_DETAIL = 1;
	
	/**
	 * The export action reads the item collection, the options and the helper from the HTTP
	 * session under these keys before it builds the export.
	 */
	public static final String         EXPORT_ITEM_COLLECTION = "exportItemCollection";
	public static final String         EXPORT_OPTIONS         = "exportOptions";
	/**
	 * Request parameter naming the tab to return to when an export fails; the action uses "0" when
	 * it is absent.
	 */
	public static final String         ACTIVE_TAB_ID          = "tab";
	public static final String         TAB_COLLECTION         = "tabs";
	public static final String         CURRENT_ACTIVE_TAB     = "currentActiveTab";
	public static final String         EXPORT_ASSETS_HELPER   = "exportAssetsHelper";
	public static final String         ITEM_INDEX             = "index";
	public static final String         SET                    = "Set";
	public static final String         PDL                    = "PDL";
	
	public static final String         CONTENT_ONLY             = "CONTENT_ONLY";
	public static final String         PROPERTIES_ONLY          = "PROPERTIES_ONLY";
	public static final String         CONTENT_AND_PROPERTIES   = "CONTENT_AND_PROPERTIES";
	public static final String         ORIGINAL_FILE_NAME       = "ORIGINAL";
	
	public static final int    OVERWRITE_EXPORT_DIR         = 0;
	public static final int    KEEP_EXPORT_DIR              = 1;
	
	/**
	 * Codes for what an export holds: metadata, content or both; they are plain ints, so nothing
	 * here rejects other values.
	 */
	public static final int    EXPORT_METADATA_ONLY         = 0;
	public static final int    EXPORT_CONTENT_ONLY          = 1;
	public static final int    EXPORT_BOTH               	= 2;
	
	/**
	 * An exported file whose short name contains this text anywhere, not only at the end, becomes
	 * the collection's metadata item when its size is above zero; otherwise it is left out of the
	 * file list.
	 */
	public static final String         PROP_FILE_NAME         = "assetProperties.xml";
	
	public static final String         REQ_FILE_PATH          ="filepath";
	public static final String         REQ_ITEM_INDEX         ="REQ_ITEM_INDEX";
	public static final String         REQ_SHOW_FTP           ="showFTP";
	public static final String         REQ_SHOW_EMAIL         ="showEMAIL";
	public static final String         REQ_SHOW_DIALOG        ="showDialog";
	public static final String         REQ_FTP_SERVER         ="ftpServer";
	public static final String         REQ_FTP_SERVER_DIRECTORY ="ftpServerDirectory";
	public static final String         REQ_FTP_USER           ="ftpUser";
	public static final String         REQ_FTP_USER_PASSWORD  ="ftpUserPassword";
	/**
	 * Sub-resource name under the "export" personal preferences from which the action reads the
	 * FTP server, directory, user and password.
	 */
	public static final String         REQ_FTP_SECTION        ="5ftpExport";
	public static final String         REQ_CHANGE_FTP         ="changeFtpconf";
	public static final String         REQ_FTP_OP             ="op";
	public static final String   REQ_EXPORT_SIZE        ="exportSize";
	/**
	 * Key for the post-export collection on both the request, for the page included right away,
	 * and the HTTP session, for later requests.
	 */
	public static final String         POST_EXPORT_ITEM_COLLECTION = "peItemCollection";
	public static final String         ONE_CLICK_FILENAME     = "oneClickFilename";
	public static final String         ONE_CLICK_FILEPATH     = "oneClickFilepath";
	public static final String         ONE_CLICK_ENABLED      = "oneClickEnabled";
	
	/**
	 * The action sets the recipient address under this request attribute when it prepares the
	 * download page.
	 */
	public static final String         REQ_EMAIL_TO           ="emailTO";
	public static final String         REQ_EMAIL_FROM         ="emailFROM";
	public static final String         REQ_EMAIL_CC           ="emailCC";
	public static final String         REQ_EMAIL_BCC          ="emailBCC";
	public static final String         REQ_EMAIL_SUBJECT      ="emailSUBJECT";
	public static final String         REQ_EMAIL_MESSAGE      ="emailMESSAGE";	
	
	public final static String PREF_URL ="url";
	
	public static final String         REQ_ITEM_TYPE = "type";
}
