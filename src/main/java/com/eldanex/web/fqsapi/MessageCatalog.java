package com.eldanex.web.fqsapi;

/** Keeps track of messages for the user.  All messages are public and static.
 */
public class MessageCatalog
{
    public static final String NO_SRCH_CRITERIA = "Eldanex is unable to perform the search because no search criteria were entered.";
    public static final String MISSING_REQUIRED_PARAM = "Request missing required parameter.";
    public static final String DOWNLOAD_ALT_TEXT = "Download";
    /**
     * Shown where the thumbnail would be and used as its alt text.
     */
    public static final String NO_THUMBNAIL_TEXT = "No thumbnail available";  // Message in place of thumbnail if no thumbnail exists.  Also used as alt text for this space
    /**
     * Alt text when the user's security restricts the thumbnail preview.
     */
    public static final String THUMBNAIL_RESTRICTED_TEXT = "Preview Restricted";  // alt text if the preview of thumbnail is restricted by user's security
}
