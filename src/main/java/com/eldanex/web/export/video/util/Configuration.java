package com.eldanex.web.export.video.util;

import com.eldanex.common.prefs.Preferences;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Video export configuration. Configurable values are read from the EXPORT/VIDEO preferences,
 * falling back to the default values below when no preference is set.
 */
public class Configuration
{
	/**
	 * Every getter is static and the class holds no state, so a preference change shows up on the
	 * next call without reloading this class.
	 */
	private static final Log log = LogFactory.getLog(Configuration.class.getName());
	
	// default video export working directory
	private static final String DEFAULT_VIDEO_EXPORT_WORKING_DIR = "video_export";

	// this is the default id of the Eldanex Video Delivery transformer
	private static final String DEFAULT_DELIVERY_TRANSFORMER_ID = "ELDANEX.TRANSFORMER.VIDEO DELIVERY";

	// error message attributes
	private static final String ERR_MSG_ATTRIBUTE = "errMsg";

	// information message attributes
	private static final String INFO_MSG_ATTRIBUTE = "infoMsg";

	// proxy types
	private static final String CONTENT_TYPE_VIDEO = "VIDEO";
	
	// subtypes
	private static final String CONTENT_SUBTYPE_WHOLE = "WHOLE";
	private static final String CONTENT_SUBTYPE_CLIP = "CLIP";	
	
	/**
	 * Linked-assets and stitching flags share this value, so changing it changes the expected form
	 * value for both.
	 */
	private static final String VIDEO_EXPORT_TRUE_VALUE = "true";

	/**
	 * These keys name the DIVA storage attributes that ContentDataRequestHelper puts into the
	 * content data request map.
	 */
	private static final String DIVA_RESTORE_MODE_KEY = "restoreAttribute_divaRestoreMode";
	private static final String DIVA_DESTINATION_KEY = "restoreAttribute_divaDestination";
	private static final String DIVA_FILE_ROOT_KEY = "restoreAttribute_divaFileRoot";
	private static final String DIVA_QOS_KEY = "restoreAttribute_divaQualityOfService";
	private static final String DIVA_PRIORITY_KEY = "restoreAttribute_divaPriority";
	private static final String DIVA_RESTORE_MODE_FULL = "FULL";
	private static final String DIVA_RESTORE_MODE_PARTIAL = "PARTIAL";
	private static final String DIVA_OFFSETS_SIZE_KEY = "restoreAttribute_divaOffsetsSize";
	private static final String DIVA_OFFSETS_KEY = "restoreAttribute_divaOffsets";
	private static final String DIVA_STORE_PATHS_KEY = "restoreAttribute_divaStorePaths";
	private static final String DIVA_STORE_FILENAMES_KEY = "restoreAttribute_divaStoreFileNames";
	
	// need to "escape" the standard delimiter when using split due to its being a regex
	private static final String DIVA_STANDARD_DELIMITER = "|";
	/**
	 * String.split takes a regex, and a bare "|" there is an empty alternation, so splitting must
	 * use this escaped form.
	 */
	private static final String DIVA_STANDARD_DELIMITER_REGEX = "\\|";
	/**
	 * Separates a key from its value in DIVA key:value strings.
	 */
	private static final String DIVA_KEY_VALUE_DELIMITER = ":";
	
	// default file separator used for the transcoding staging area
	private static final String DEFAULT_TRANSCODING_STAGING_AREA_FILE_SEPARATOR = "/";

	// Model names excluded from video export.
	// Note: separate each item with a pipe ("|") symbol.
	private static final String DEFAULT_EXCLUDE_MODELS = "Project|Participant|Threaded Comments";
		
	private static final String DEFAULT_VIDEO_EXPORT_AREA = "DEFAULT_EXPORT_AREA";

	// default id of the Telestream transcode transformer
	private static final String DEFAULT_TELESTREAM_TRANSFORMER_ID = "ELDANEX.TRANSFORMER.VIDEO STITCH TRANSCODE";
	
	// Link types hidden from the video export screen.
	// Note: separate each item with a pipe ("|") symbol.
	private static final String DEFAULT_LINKS_TO_HIDE = "PRJ-USR|USR-PRJ|PRJ-OWN|OWN-PRJ|" +
	                                                    "PRJ-P2C|PRJ-C2P|PRJ-AST|AST-PRJ|" +
			                                            "PRJ-ACT|USR-AST|AST-COM|COM-AST|" +
			                                            "ELDANEX.LINKTYPE.EXTRACTEDXML|PLACEDGR|ELDANEX.LINKTYPE.ISPLACEDGROF|ELDANEX.LINKTYPE.EXTRACTEDPDF";
		
	// Video metadata field ids that are always included in the export.
	// Note: separate each item with a pipe ("|") symbol.
	private static final String DEFAULT_MANDATORY_METADATA_FIELD_IDS = 
	 "ELDANEX.FIELD.VIDEO.DIGITAL ESSENCE TYPE|ELDANEX.FIELD.VIDEO.FRAME HEIGHT|" + 
	 "ELDANEX.FIELD.VIDEO.FRAME WIDTH|ELDANEX.FIELD.VIDEO.BIT RATE|" +
	 "ELDANEX.FIELD.VIDEO.ASPECT RATIO|ELDANEX.FIELD.VIDEO.VIDEO CODEC|" + 
	 "ELDANEX.FIELD.VIDEO.VIDEO CODEC NAME|ELDANEX.FIELD.VIDEO.NUMBER VIDEO TRACKS|" + 
	 "ELDANEX.FIELD.VIDEO.AUDIO CODEC NAME|ELDANEX.FIELD.VIDEO.AUDIO PROFILE NAME|" + 
	 "ELDANEX.FIELD.VIDEO.AUDIO SAMPLE RATE|ELDANEX.FIELD.VIDEO.AUDIO SAMPLE SIZE|" + 
	 "ELDANEX.FIELD.VIDEO.NUMBER AUDIO TRACKS|ELDANEX.FIELD.VIDEO.INTERNAL.DIGITAL ESSENCE TYPE|" + 
	 "ELDANEX.FIELD.VIDEO.INTERNAL.MASTER OBJ MIME TYPE|ELDANEX.FIELD.FILE SIZE|" + 
	 "ELDANEX.FIELD.VIDEO.DURATION MSEC|ELDANEX.FIELD.VIDEO.DURATION SMPTE|" + 
	 "ELDANEX.FIELD.VIDEO.END MSEC|ELDANEX.FIELD.VIDEO.END SMPTE|" + 
	 "ELDANEX.FIELD.VIDEO.FRAMERATE|ELDANEX.FIELD.VIDEO.HI RES MIME TYPE|" +
	 "ELDANEX.FIELD.VIDEO.HI RES OFFSET MSEC|ELDANEX.FIELD.VIDEO.START MSEC|" +
	 "ELDANEX.FIELD.VIDEO.START SMPTE|ELDANEX.FIELD.VIDEO.VIDEO STANDARD";

	/**
	 * Get the id for the Telestream Video Transcode transformer. Defaults to the standard id
	 * if not set in the preferences.
	 * @return String, id for telestream video transcode transformer
	 */
	public static String getTelestreamTransformerId()
	{
        // The preference overrides the default id, so an export may target a transformer other
        // than the one named above.
        String telestreamTransformerId = Preferences.getPreference("EXPORT", "VIDEO", "TELESTREAM_TRANSFORMER_ID", DEFAULT_TELESTREAM_TRANSFORMER_ID);
        
        return telestreamTransformerId;
	}

	public static String getMandatoryMetadataFieldIds()
	{
        // The value is one pipe separated string; callers split it with the delimiter regex.
        String mandatoryMetadataFields = Preferences.getPreference("EXPORT", "VIDEO", "MANDATORY_METADATA_FIELDS", DEFAULT_MANDATORY_METADATA_FIELD_IDS);
        
        log.debug("mandatory metadata fields string: " + mandatoryMetadataFields);
        
        return mandatoryMetadataFields;
	}

	public static String getTranscodingStagingAreaFileSeparator()
	{
        String transcodingStagingAreaFileSeparator = Preferences.getPreference("EXPORT", "VIDEO", "TRANSCODING_STAGING_AREA_FILE_SEPARATOR", DEFAULT_TRANSCODING_STAGING_AREA_FILE_SEPARATOR);
        
        return transcodingStagingAreaFileSeparator;
	}
	
	public static String getVideoExportArea()
	{
        String videoExportArea = Preferences.getPreference("EXPORT", "VIDEO", "EXPORT_AREA", DEFAULT_VIDEO_EXPORT_AREA);
        
        return videoExportArea;
	}
	
	public static String getDefaultLinksToHide()
	{
        // Pipe separated like the default, so a custom preference must also use "|" between link
        // types.
        String linksToHide = Preferences.getPreference("EXPORT", "VIDEO", "EXCLUDE_LINK_TYPES", DEFAULT_LINKS_TO_HIDE);
        
        log.debug("links to hide string: " + linksToHide);
        
        return linksToHide;
	}
	
	public static String getDivaTelestreamDestId()
	{
        // Unlike the other lookups, this one passes no default, so the result depends on what
        // Preferences returns for an unset key.
        String divaTelestreamDestId = Preferences.getPreference("EXPORT", "VIDEO", "DIVA_TELESTREAM_DEST_ID");
        
        log.debug("divaTelestreamDestId string: " + divaTelestreamDestId);
        
        return divaTelestreamDestId;
	}

	
	/**
	 * Use this form when joining values and getDivaStdDelimiterRegex when splitting them.
	 */
	public static String getDivaStdDelimiter()
	{
		return DIVA_STANDARD_DELIMITER;
	}

	public static String getDivaStdDelimiterRegex()
	{
		return DIVA_STANDARD_DELIMITER_REGEX;
	}
	
	public static String getDivaRestoreModeKey()
	{
		return DIVA_RESTORE_MODE_KEY;
	}
	
	public static String getDivaDestinationKey()
	{
		return DIVA_DESTINATION_KEY;
	}
	
	public static String getDivaFileRootKey()
	{
		return DIVA_FILE_ROOT_KEY;
	}
	
	public static String getDivaQOSKey()
	{
		return DIVA_QOS_KEY;
	}
	
	public static String getDivaPriorityKey()
	{
		return DIVA_PRIORITY_KEY;
	}
	
	public static String getDivaRestoreModeFull()
	{
		return DIVA_RESTORE_MODE_FULL;
	}
	
	public static String getDivaRestoreModePartial()
	{
		return DIVA_RESTORE_MODE_PARTIAL;
	}
	
	public static String getDivaOffsetsSizeKey()
	{
		return DIVA_OFFSETS_SIZE_KEY;
	}
	
	public static String getDivaOffsetsKey()
	{
		return DIVA_OFFSETS_KEY;
	}
	
	public static String getDivaStorePathsKey()
	{
		return DIVA_STORE_PATHS_KEY;
	}
	
	public static String getDivaFilenamesKey()
	{
		return DIVA_STORE_FILENAMES_KEY;
	}
	
	/**
	 * Get the Proxy type for video.
	 * @return String, VIDEO
	 */
	public static String getContentTypeVideo()
	{
		return CONTENT_TYPE_VIDEO;
	}

	/**
	 * Get the subtype for whole video.
	 * @return String, WHOLE
	 */
	public static String getContentSubtypeWhole()
	{
		return CONTENT_SUBTYPE_WHOLE;
	}
	
	/**
	 * Get the subtype for clip video.
	 * @return String, CLIP
	 */
	public static String getContentSubtypeClip()
	{
		return CONTENT_SUBTYPE_CLIP;
	}	
	/**
	 * Get the parameter name used for error message attributes.
	 * @return String, errMsg
	 */
	public static String getErrMsgAttribute()
	{
		return ERR_MSG_ATTRIBUTE;
	}

	/**
	 * Get the parameter name used for information msg attributes.
	 * @return String, infoMsg
	 */
	public static String getInfoMsgAttribute()
	{
		return INFO_MSG_ATTRIBUTE;
	}


	/**
	 * Returns the same value as getStitchingTrueValue.
	 */
	public static String getLinkedAssetsIncludedTrueValue()
	{
		return VIDEO_EXPORT_TRUE_VALUE;
	}

	public static String getStitchingTrueValue()
	{
		return VIDEO_EXPORT_TRUE_VALUE;
	}
	
	public static String getDivaKeyValueDelimiter()
	{
		return DIVA_KEY_VALUE_DELIMITER;
	}
	/**
	 * @return String, the video export working directory
	 */
    public static String getVideoExportWorkingDir()
    {
        String videoExportWorkingDir = Preferences.getPreference("EXPORT",
                                                                 "VIDEO",
                                                                 "VIDEO_EXPORT_WORKING_DIR",
                                                                 DEFAULT_VIDEO_EXPORT_WORKING_DIR);
        return videoExportWorkingDir;
    }

    /**
     * @return String, the delivery transformer id
     */
    public static String getDeliveryTransformerId()
    {
        String videoDeliveryTransformerId = Preferences.getPreference("EXPORT",
                                                                      "VIDEO",
                                                                      "DELIVERY_TRANSFORMER_ID",
                                                                      DEFAULT_DELIVERY_TRANSFORMER_ID);
        return videoDeliveryTransformerId;
    }

    /**
     * @return String, the pipe separated names of the excluded models
     */
    public static String getExcludedModels()
    {
        // Pipe separated model names, for example "Project|Participant|Threaded Comments" by
        // default.
        String telestreamTransformerId = Preferences.getPreference("EXPORT",
                                                                   "VIDEO",
                                                                   "EXCLUDE_MODELS",
                                                                   DEFAULT_EXCLUDE_MODELS);
        return telestreamTransformerId;
    }
	
}
