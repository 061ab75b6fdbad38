/*
 * Holds the shared constant values for the export servlet and its helpers: sentinel and
 * transformer-scope codes, package-type bit masks, detail levels, export element types, delivery
 * and compression codes, UOI content type names, attribute keys and preference type names.
 */
package com.privoza.servlet.export;

/**
 * Lists the constants used by the ExportServlet
 *
 */
public class ExportConstants
{
	/**
	 * In BLElement's per-item transformer input, an id equal to 999 sets useDefaultTransformers
	 * and is stored as 0.
	 */
	public static final int INVALID_REQ = 999;
	public static final boolean WEB_CLIENT = true;
	public static String NO_TRANSFORMATION = "--------- No Transformation -------";
	public static final int PUBLIC_TRANSFORMERS = 0;
	public static final int PRIVATE_TRANSFORMERS = 1;
	public static final int ALL_TRANSFORMERS = 2;

	/** Bits for package types */
	public static final int EXPORT_MASK = 1;
	/**
	 * Each mask is a distinct power of two, so package types combine with | and are tested with &;
	 * for example, COMPRESSION_MASK | DELIVERY_MASK is 12, and 12 & 8 is non-zero.
	 */
	public static final int IMPORT_MASK = 2;
	public static final int COMPRESSION_MASK = 4;
	public static final int DELIVERY_MASK = 8;
	public static final int SIMPLE_MASK = 16;
	public static final int COMPLEX_MASK = 32;
	/**
	 * WEB_FILTER_MASK below is 192, the sum of this 64 bit and the 128 bit, which has no named
	 * constant here.
	 */
	public static final int XML_MASK = 64;
	//filtering criteria for the web
	public static final int WEB_FILTER_MASK = 192;

	public static final String EDITABLE_ATTR = "EDITABLE";
	/**
	 * NO_DETAIL and ALL_DETAIL are plain levels 0 and 1, not mask bits.
	 */
	public static final int NO_DETAIL = 0; //basic, nodisplay
	public static final int ALL_DETAIL = 1; //basic, display

	//bl types
	public static final String JOB_TYPE = "JOB";

	//export types (build list element uoi content type)
	public static final String NONE = "none";
	public static final String LINKS_NONE = "-- Do not traverse --";
	public static final String LINKS_ALL = "----- all -----";
	public static final String ASSET_TYPE = "ASSET_CONTENT";
	/**
	 * BLElement writes these three strings as element types into each BuildListElement, while the
	 * PDL type is written there as a literal.
	 */
	public static final String UOI_EXPORT_TYPE = "UOI";
	public static final String SET_EXPORT_TYPE = "SET";
	public static final String SERACH_EXPORT_TYPE = "SEARCH";

	public static final String ORIGINAL_FILE_NAME = "ORIGINAL";

	//file delivery options
	public static final int OVERWRITE_EXPORT_DIR = 0;
	public static final int KEEP_EXPORT_DIR = 1;

	//delivery options for export
	public static final int EXPORT_METADATA_ONLY = 0;
	public static final int EXPORT_CONTENT_ONLY = 1;
	public static final int EXPORT_BOTH = 2;

	//xml options for export
	public static final int NO_XML = 0;

	//compression options for export
	public static final int NO_COMPRESSION = 0;
	public static final int ZIP_COMPRESSION = 1;
	/**
	 * Compression codes are 0, 1 and 2, with 0 meaning none, the same zero-means-default pattern
	 * as NO_XML and the browser download delivery id.
	 */
	public static final int JAR_COMPRESSSION = 2;

	//default delivery options
	public static final int DOWNLOAD_THROUGH_BROWSER_DELIVERY_ID = 0;

	//UOI Content Types
	public static final String FLD_CONTENT = "FLD";
	public static final String SGML_CONTENT = "SGML";
	public static final String TXT_CONTENT = "TXT";
	public static final String OTHER_CONTENT = "OTHER";
	public static final String ADBILLUS_CONTENT = "ADBILLUS";
	public static final String BITMAP_CONTENT = "BITMAP";
	public static final String ACROBAT_CONTENT = "ACROBAT";
	/**
	 * QUARK_CONTENT and INDESIGN_CONTENT share the value "LAYOUT", so a stored content type cannot
	 * tell them apart.
	 */
	public static final String QUARK_CONTENT = "LAYOUT";
	public static final String INDESIGN_CONTENT = "LAYOUT";
	public static final String FREEHAND_CONTENT = "FREEHAND";
	public static final String AUDIO_CONTENT = "AUDIO";
	public static final String VIDEO_CONTENT = "VIDEO";
	public static final String HTML_CONTENT = "HTML";
	public static final String XML_CONTENT = "XML";
	public static final String NONE_CONTENT = "NONE";
	public static final String SHORTCUT_CONTENT = "SHORTCUT";

	//file name bldr
	public static final String MIME_TYPE_ARRAY = "MimeTypeArr";
	public static final String FILE_NAME_ARRAY = "FileNameArr";
	public static final String FILE_ARRAY = "FileArr";

	public static final String TEAMS_HOME = "TEAMS_HOME";

	//Preference types
	public static final String PREF_WEB = "WEB";
	public static final String PREF_CONFIG = "CONFIG";
	public static final String PREF_GENERAL = "GENERAL";
	public static final String PREF_SEARCH = "SEARCH";
	public static final String PREF_VOCAB_OPTION = "VOCAB_OPTION";
	public static final String PREF_ENGINES = "ENGINES";

}
