package com.privoza.servlet.common.video;

/**
 * Catalog of error and status messages for the video servlet
 */

public class MessageCatalog {

    /**
     * Occurs when no players are found for the metafile's mime type.
     */
    public static final String PLAYER_NOT_FOUND = "There are no players associated with this video content.";

    /**
     * Occurs when the PlugInMapper cannot handle the metafile for some reason
     */
    public static final String UNKNOWN_METAFILE = "An unknown metafile type was returned from personalization.";

    /**
     * Occurs when session is null
     */
    public static final String NULL_SESSION = "Your session has timed out.";

    /**
     * Occurs when a metafile assembler class encounters an error while writing the metafile to the temp directory
     */
    public static final String METAFILE_CREATION_ERROR = "There was a problem writing the metafile to the file system.";

    /**
     * Occurs if the PlugInMapper cannot find the specified video section in user properties
     */
    public static final String CANNOT_GET_VIDEO_SECTION = "Eldanex was unable to retrieve video information from your personal settings.";

    /*
     * Occurs if the mime file types is not passed into the servlet.
     */
    public static final String NO_MIMETYPES_PASSED = "No file types were received. Eldanex cannot retrieve players.";


    /*
     * Occurs if video asset information cannot be retrieved
     */
    public static final String ERR_RETRIEVING_VIDEO_INFORMATION = "Eldanex is unable to retrieve video related information";

    /*
     * Occurs if no video asset information is returned
     */
    public static final String NO_VIDEO_INFORMATION = "There is no video related information";

    /*
     * Occurs if video reference information cannot be retrieved
     */
    public static final String ERR_RETRIEVING_VIDEO_REF_INFORMATION = "Eldanex was unable to retrieve video reference information";

}
