/*
 * Holds the fixed English text for the asset check-in and check-out screens: short labels for
 * buttons, headings, table columns and prompts, then full-sentence messages for success, warning
 * and error outcomes. Every member is a public static final String initialised from a literal, so
 * the class has no state and no methods, and callers read the constants directly.
 */
package com.privoza.servlet.asset.cedit;

/**
 * Each constant is a compile-time constant, so the compiler copies its value into every class that
 * uses it; after changing a text, recompile those classes or they keep showing the old one.
 */
public class MessageCatalog
{
    // Labels
    public static final String ABANDON = "Abandon";
    /**
     * This and ASSET_NAME_PROMPT hold identical literals, and Java interns equal string literals,
     * so both names refer to the same String object; == cannot tell which constant a value came
     * from.
     */
    public static final String ASSETS_NAME = "Asset name";
    public static final String CANCEL_CHECKIN = "Cancel the Check-in";
    public static final String ASSET_NAME_PROMPT = "Asset name";
    public static final String ATTACH_FILE = "Attach File";
    public static final String ATTACH_FILE_TIP = "Attach File Tips";
    public static final String ATTACH_FILE_TOOLTIP = "Attach the selected file to this asset.";
    public static final String AUTO_DETECT_MIME = "Autodetect";
    public static final String BACK_TO_VIEW = "Back to the View";
    public static final String CHECKIN = "Check-in Assets";
    /**
     * Unlike the title-case labels CHECKIN and CHECKOUT, these two hold lowercase verbs with no
     * punctuation.
     */
    public static final String CHECKIN_ACTION = "check-in";
    public static final String CHECKOUT_ACTION = "check-out";
    /**
     * The trailing space lets text be appended directly: "Check out our " + "assets" gives "Check
     * out our assets".
     */
    public static final String CHECK_OUT_PREFIX = "Check out our ";
    public static final String DISCARD_CHANGES = "Discard Changes";
    public static final String FILE_SELECT_PROMPT = "File";
    public static final String FINSH_CHECKIN = "Check-in the assets";
    public static final String CHECKIN_NEW_VERSION = "Check-in as a New Version";
    public static final String CHECKIN_HELP_TEXT = "Check-in Tips";
    public static final String CHECKOUT_HELP_TEXT = "Check-out Tips";
    public static final String CHECKOUT = "Check-out";

    public static final String CHECKED_OUT_ASSETS = "Checked-Out Assets";
    /**
     * The displayed text is "Actions", so a maintainer searching the page for that heading lands
     * here rather than at a constant named for it.
     */
    public static final String LOCKED_ASSET_INFO = "Actions";
    public static final String LOCKED_NAME = "Name";
    public static final String LOCKED_CONTENT_TYPE = "Content Type";
    public static final String LOCKED_MASTER_NAME = "Master File Name";
    public static final String LOCK_DATE = "Date Checked Out";
    public static final String SHOW_PROJECT = "Related Projects";
    public static final String NEED_HELP = "Need help?";
    public static final String SELECT_FILE_LABEL = "Select File";
    public static final String GO_TO_UPLOAD = "Go To Upload Page";
    public static final String NOT_NAVAILABLE = "Not Available";
    public static final String FINISH_BUTTON = "Finish";
    public static final String DOWNLOAD = "Download";
    public static final String CHECKOUT_ASSETS = "Check-out the assets";
    public static final String DOWNLOAD_ASSETS = "Download the assets";


    // Messages
    public static final String ABANDON_MSG = "Are you sure you want to abandon changes to the checked-out asset(s)?";
    public static final String ABANDON_SUCCESSFUL = "The changes to the selected checked-out assets were abandoned.  The assets have not been modified.";
    public static final String ALREADY_LOCKED_ERROR = "This asset is already locked by another user.";
    public static final String ASSETS_UNAVAILABLE = "One or more assets became unavailable.";
    public static final String ASSET_UNAVAILABLE_OR_PERMISSION_DENIED = "The asset is unavailable or pemission for the requested action was revoked.";
    public static final String ASSETS_UNAVAILABLE_OR_PERMISSION_DENIED = "One or more assets are unavailable or pemission for the requested action was revoked.";
    /**
     * From here on, many messages spell the product name inside the literal, so renaming the
     * product means editing each of those strings.
     */
    public static final String CANNOT_CREATE_JOB = "Lumora failed to create a check-in job.  Please contact the Lumora administrator.";
    public static final String CANNOT_GET_ASSET_FILE_NAMES = "Lumora was unable to retrieve filenames for the selected assets.  Please contact the Lumora administrator.";
    public static final String CANNOT_LOCATE_UPLOADED_FILES = "Lumora was unable to locate the uploaded files for the asset. Please specify at least one file, and verify that all filenames are valid.";
    public static final String CANNOT_PARSE_INT_STRING = "Lumora was unable to read the text as an integer.";
    public static final String CANNOT_RETRIEVE_LOCKED_ASSETS = "Lumora was unable to retrieve the locked assets from the server.  Please contact the Lumora administrator.";
    public static final String CHECKIN_ASSET = "Check-in the asset";
    public static final String CHECKIN_ERRORS = "Lumora was unable to check-in.  Please contact the Lumora administrator.";
    public static final String CHECKIN_FAILED = "Lumora was unable to check-in the asset. Please contact your administrator.";
    public static final String CHECKIN_SUCCESSFUL = "Your check-in has been completed successfully.";
    /**
     * Reports a partial outcome: the check-in itself succeeded and only the unlock step did not.
     */
    public static final String CHECKIN_SUCCESSFUL_UNLOCK_FAILED = "The assets are successfully checked in, but Lumora was unable to unlock their contents.";
    /**
     * The literal is split over two lines only for layout; the value is one plain sentence.
     */
    public static final String CHECKOUT_SINGLE_SUCCESSFUL =
        "The asset was successfully checked out.";
    /**
     * The single-asset and several-asset wordings come as pairs, here and again with LOCK_ERROR
     * and MULTI_LOCK_ERROR, so a caller must pick the text matching how many assets it handled.
     */
    public static final String CHECKOUT_MULTI_SUCCESSFUL = "One or more of the selected assets successfully checked out.";
    public static final String CONFIG_ERRORS = "Lumora has encountered a configuration error.  Please contact the Lumora administrator.";
    /**
     * Begins with "Note:" and two spaces, marking it as a notice rather than an error.
     */
    public static final String ILLEGAL_FILENAMES = "Note:  At least one filename contains illegal characters and has been modified during check-in.";
    public static final String INVALID_ASSET_INDEX = "The index into the asset array is invalid.";
    public static final String INVALID_MIME_TYPE = "The Mime type for either the master or proxy file is invalid.";
    /**
     * Gives three possible causes in one sentence, so the message alone does not say which one
     * applied.
     */
    public static final String LOCK_ERROR = "This asset cannot be checked out.  It is either locked by another user, deleted, or purged.";
    public static final String MULTI_LOCK_ERROR = "One of more of the selected assets could not be checked out. They are either locked by another user, deleted, or purged.";
    public static final String NOT_LOCKED = "This asset has not been checked out.";
    public static final String NO_ASSETS_SELECTED = "No assets are selected for check-in.";
    public static final String NO_ASSETS_TO_REMOVE = "No assets were selected to be removed.";
    public static final String NO_ASSET_IDS = "Lumora was unable to retrieve any asset IDs for check-in.  Please contact the Lumora administrator.";
    public static final String NO_LOCKED_ASSETS = "No assets are currently checked out.";
    public static final String NO_OBJ_STKS = "Lumora was unable to retrieve the asset's file information.  Please contact the Lumora administrator.";
    public static final String UNLOCK_FAILED = "Lumora was unable to check-in the asset's content.  Please contact the Lumora administrator.";
    /**
     * Despite the UNLOCK name, the text tells the user their check-out was abandoned and the asset
     * left unchanged.
     */
    public static final String UNLOCK_SUCCESSFUL = "Your check-out has been abandoned.  The asset has not been changed.";
    public static final String UOI_ENGINE_ERRORS = "Lumora encountered an error. Please contact your administrator.";
    /**
     * The only message here with no follow-up advice; it states the failure and nothing more.
     */
    public static final String ERR_RETRIEVE_ASSET = "The asset cannot be retrieved.";
}
