package com.privoza.servlet.view;

/**
 * This class contains the message catalog for all error
 * messages displayed in the servlets presentation modules.
 *
 */
public class MessageCatalog
{
    /**
     * Error opening file
     */
    public static final String OPEN_FILE_ERRORS =
        "Eldanex was unable to open the file.";
        
    /**
     * Error dealing with personalization
     */
    public static final String PERSONALIZATION_ERRORS =
        "Eldanex is unable to retrieve information from personalization: ";

    /**
     * Error returned from not being able to find HTTPSession.
     */
    public static final String CANNOT_FIND_HTTPSESSION = 
        "Eldanex was unable to find session information (HTTPSession).";

    /**
     * Error returned from not being able to find HitListManager from the HTTPSession.
     */
    public static final String CANNOT_FIND_HITLISTMANAGER = 
        "Eldanex was unable to find session information (HitListManager).";

    /**
     * Error returned from invalid page numbers passed into the
     * next/previous/page action.  Called for backend message.
     */
    public static final String INVALID_PAGE_NUMBER = 
        "Invalid page number received.";
    
    /**
     * Error returned from invalid page numbers passed into the
     * next/previous/page action.  Called for friendly message.
     */
    public static final String NICE_INVALID_PAGE_NUMBER = 
        "Your previous view page cannot be displayed because your "+
        "view preferences have changed.";

    /**
     * Error returned from not being able to get HitListManager from the
     * HTTPSession.
     */
    public static final String CANNOT_GET_HITLISTMANAGER = 
        "Eldanex was unable to obtain session information (HitListManager).";

    /**
     * Error returned when it finds an invalid HTTPSession.
     */
    public static final String INVALID_SESSION = 
        "Invalid HttpSession";

    /**
     * Error returned when it can't find the basket in the WebUser
     * variable.
     */
    public static final String CANNOT_FIND_BASKET =
        "Cannot find Basket for this session.";

    /**
     * Error returned when items cannot be added to the basket.
     */
    public static final String UNABLE_T0_ADD_TO_BASKET =
        "Eldanex is unable to add items to the basket";
    
    /**
     * Error returned when the preview action is called with no uois included.
     */
    public static final String PREVIEW_WITHOUT_UOIS =
        "PreviewAction is called with no preview items.";

    /**
     * Error when HitListUoi is null.
     */
    public static final String NULL_HITLISTUOI_RETURNED =
        "Eldanex is unable to retrieve assets.  " +
        "Please contact the Eldanex administrator.";
        
    /**
     * Error when invalid index is passed into PreviewAction.
     */
    public static final String INVALID_POSITION = 
        "Eldanex is unable to display the preview.  The current view may be obsolete.  " +
        "Please refresh the view page and try to preview again";
    /**
     * Error when no assets are selected.
     */
    public static final String NO_ASSETS_SELECTED = 
        "No assets are selected. Please select one or more assets by clicking in the asset's checkbox.";

    /**
     * Error when asset is deleted
     */
    public static final String NO_VALID_ASSETS_SELECTED = 
        "All selected assets have been deleted. Please select one or more assets that are not deleted.";

    /**
     * Error when found assets are not as expected. The expected assets is not found
     */
    public static final String EXPECTED_ASSETS_NOT_FOUND = 
        "Eldanex could not find the selected assets as expected.";

    /**
     * Error when proxies are not available for an asset.
     */
    public static final String CANNOT_DISPLAY_PROXY =
        "Eldanex is unable to display the proxy.";
    
    /**
     * Error when video Proxy/Master cannot be loaded
     */
    public static final String CANNOT_DISPLAY_ASSET =
        "Eldanex is unable to display the asset.";
        
    /**
     * Error when an asset cannot be found by the start servlet action.
     */
    public static final String CANNOT_RETRIEVE_ASSET = 
        "Eldanex cannot find the asset you requested.";

    /**
     * Error when video asset has no video content.
     */
    public static final String NO_VIDEO_CONTENT =
        "The asset you have selected does not contain video content.";
        
    
    /**
     * Message showing the view does not display all uois due to
     * reaching the configured maximum number.     */
    public static final String MAX_SEARCH_HITS_REACHED = 
        "The number of assets found exceeds the maximum specified in your " +
        "personal settings. You may want to change your settings or refine your " +
        "search.";

    /**
     * Error when Storyboard data component cannot be retrieved from the backend.
     */
    public static final String ERR_UNABLE_TO_GET_SB  =
        "Eldanex is unable to contact the server to retrieve Storyboard information.  " +
        "Please contact the Eldanex administrator.";
     
    /**
     * Error when master asset verion id cannot be obtained from the backend.
     */
    public static final String ERR_BAD_VIDEO = 
        "Eldanex is unable to retrieve Storyboard information. Video may not " +
        "have proper links.";

    /**
     * Error when Storyboard count cannot be retrieved from the backend.
     */
    public static final String ERR_RETRIEVING_KEYFRAMES =
        "Eldanex is unable to retrieve Storyboard count.";

    /**
     * Error when there is no Storyboard for a video asset returned from the backend.
     */
    public static final String ERR_NO_KEYFRAMES =
        "There is no Storyboard associated with the video.";

    /**
     * Error when Storyboard data component cannot be retrieved from the backend.
     */
    public static final String ERR_RETRIEVING_KEYFRAMES_INFO =
        "Eldanex is unable to retrieve specified Storyboard information.";

    /**
     * Error returned when it can't create a clip
     */
    public static final String ERR_CREATE_CLIP =
        "An error has occurred during pre-processing. The clip was not created.";

    /**
     * Message returned when the clip was created successfully. 
     */
    public static final String MSG_CLIP_CREATED =
        "The clip has been created successfully.";
        
    /**
     * Error returned when smile file cannot be created
     */
    public static final String ERR_SMILE_CREATE =
        "SMIL file cannot be created for the clip.";

    /**
     * Error string that clip name is empty
     */
    public static final String MSG_CLIP_EMPTY =
        "Clip name is empty. Please enter a name before continuing.";

    /**
     * Error string that clip Time entered is invalid
     */
    public static final String ERR_CLIP_TIME_INVALID =
        "The time entered is not valid for this video. Please check the " +
        "values that you have entered.";
        
    /**
     * Error string that clip Time entered is out of range
     */
    public static final String ERR_CLIP_TIME_OUT_OF_RANGE =
        "The time entered is not in the range of this video. Please check the " +
        "values that you have entered.";
        
    /**
     * Error string that clip minutes is invalid
     */
    public static final String ERR_CLIP_MIN_INVALID =
        "Invalid minutes entered.";
        
    /**
    * Error string that clip seconds is invalid
    */
    public static final String ERR_CLIP_SEC_INVALID =
        "Invalid seconds entered.";

    /**
     * Error string that clip frames is invalid
     */
    public static final String ERR_CLIP_FRM_INVALID =
        "Invalid frames entered.";
        
    /**
     * Error string that clip the out time is before the in time
     */
    public static final String ERR_CLIP_START_GTR_END =
        "Out time must be greater than In time.";

    /**
     * Error when the start time clicked is the end of the video, so no
     * playout is possible.
     */
    public static final String ERR_VIDEO_END =
        "Cannot playback as the specified start time is at the " +
        "end of the video.";

    /**
     * Error when clip policy pick list is empty
     */
    public static final String ERR_CLIP_POLICY_PICK_LIST_EMPTY =
        "You have not been granted clip creation permission by any security policy.";

    /**
     * Error when clip policy selected list is empty
     */
    public static final String ERR_CLIP_POLICY_SELECTED_LIST_EMPTY =
        "Please select at least one valid security policy.";

    /**
     * Error when clip group selected list is empty
     */
    public static final String ERR_CLIP_User_GROUP_SELECTED_LIST_EMPTY =
        "Please select at least one valid user group.";

    /**
     * Error returned when it can't retrieve videos for the storyboard.
     */
    public static final String ERR_UNABLE_TO_RETRIEVE_VIDEOS =
        "Eldanex is unable to retrieve videos for the storyboard.";

    /**
     * Error returned when the master asset has been purged
     */
    public static final String ERR_MASTER_ASSET_PURGED =
        "The storyboard is not available for this video.";

    /**
     * Error returned when the storyboard iframe is not fully loaded
     */
    public static final String PAGE_NOT_FULLY_LOADED =
        "The page you are trying to use was not fully loaded. " +
        "Click on Previous, reload the page, and try again.";

    /**
     * Error returned when Thumbnails cannot be displayed
    */
    public static final String ERR_DISPLAY_THUMBNAIL =
        "Eldanex is unable to display one or more keyframes.";

    /**
     * Error when video Proxy/Master cannot be loaded
     */
    public static final String CANNOT_DISPLAY_CLIP =
        "Eldanex is unable to display clip video.";

    /**
     * No clip name entered
     */
    public static final String MUST_HAVE_VIDEO_INFO = 
        "Eldanex cannot save the video clip without the Video Clip Name field.";

    /**
     * Start/end time have not been entered
     */
    public static final String ERR_START_END_TIME = 
        "Please enter In/Out times.";
            
    /**
     * Start time equals end time
     */
    public static final String ERR_START_EQUAL_END_TIME = 
        "IN time cannot equal OUT time.";

    /**
     * Invalid clip index
     */
    public static final String INVALID_CLIP_INDEX = 
        "Invalid clip index.  Please contact administrator.";

    /**
     * Clips basket is empty
     */
    public static final String ERR_NO_ASSETS_IN_BASKET = 
        "There are no assets in the basket to be displayed.";

// Labels    
    /**
     * used in the storyboard display in JSP: storyboard.jsp.
     */
    public static final String KEYFRAME = "Keyframe";
    
    /**
     * used in the storyboard display in JSP: storyboard.jsp.
     */    
    public static final String HYPHEN = "-";
    
    /**
     * used in the storyboard display in JSP: storyboard.jsp.
     */
    public static final String OF = "of";
    
    /**
     * used in the storyboard display in JSP: storyboard.jsp.
     */
    public static final String TM = "time:";
    
    /**
     * used in the storyboard display in JSP: storyboard.jsp.
     */
    public static final String TO = "to";
    
    /**
     * used in the storyboard display in JSP: storyboard.jsp.
     */
    public static final String CLIP_NAV_TITLE = "Video/Clip Navigation";
    
    /**
     * used in the storyboard display in JSP: storyboard.jsp.
     */
    public static final String PLAY_BUTTON = "Play Clip";
    
    /**
     * used in the storyboard display in JSP: storyboard.jsp.
     */
    public static final String PLAY_TIPS = "Play the video between these in and out times.";
    
    /**
     * used in the storyboard display in JSP: storyboard.jsp.
     */
    public static final String SAVE_BUTTON = "Save";
    
    /**
     * used in the storyboard display in JSP: storyboard.jsp.
     */
    public static final String SAVE_TIPS = "Save a new clip with these in and out times.";
    
    /**
     * used in the storyboard display in JSP: storyboard.jsp.
     */
    public static final String DONE_BUTTON = "Done";
    
    /**
     * used in the storyboard display in JSP: storyboard.jsp.
     */
    public static final String DONE_TIPS = "Return to previous page.";
    
    /**
     * View key.
     */
    public static final String VIEW = "VIEW";
    
    /**
     * used in the storyboard display in JSP: storyboard.jsp.
     */
    public static final String ROWS_PER_ITEM = "ROWS_PER_ITEM";

    /**
     * used in the storyboard display in JSP: storyboard.jsp.
     */
    public static final String TRACK_ROWS = "TrackRows";
    
    /**
     * used in the storyboard display in JSP: storyboard.jsp.
     */
    public static final String NAME = "Storyboard Frames";
    
    /**
     * used in the storyboard display in JSP: storyboard.jsp.
     */
    public static final String LABEL_ASSET = "Asset";
    
    /**
     * used in the storyboard display in JSP: storyboard.jsp.
     */
    public static final String LABEL_SET = "Set";

    /**
     * used in the storyboard display in JSP: storyboard.jsp.
     */
    public static final String LABEL_SEARCH = "Search";

    /**
     * used in the storyboard display in JSP: storyboard.jsp.
     */
    public static final String LABEL_PDL = "Play Decision List";
    
    /**
     * used in the storyboard display in JSP: storyboard.jsp.
     */
    public static final String LABEL_INV = "Invalid";
    
    /**
     * used in the storyboard display in JSP: storyboard.jsp.
     */
    public static final String SUB_NONE = "None";
    
    /**
     * used in the storyboard display in JSP: storyboard.jsp.
     */
    public static final String BTN_SHOW_IN_VIEW  = "Show Assets In View";
    
    /**
     * used in the storyboard display in JSP: storyboard.jsp.
     */
    public static final String BTN_REMOVE_ITEMS = "Remove All Items";
    
    /**
     * used in the storyboard display in JSP: pde.jsp.
     */
    public static final String LABEL_ORDER = "Order";

    /**
     * used in the storyboard display in JSP: pde.jsp.
     */
   public static final String LABEL_TYPE = "Type";
    
    /**
     * used in the storyboard display in JSP: pde.jsp.
     */
    public static final String LABEL_CONTENT = "Content Type";

    /**
     * used in the storyboard display in JSP: pde.jsp.
     */
    public static final String LABEL_NAME = "Name";

    /**
     * used in the storyboard display in JSP: pde.jsp.
     */
    public static final String LABEL_ACTION = "Remove";
    
    /**
     * used in the asset detail display in JSP: details.jsp.
     */
    public static final String LINK_HISTORY = "Related Assets History";

    /**
     * used in the asset detail display in JSP: details.jsp.
     */
    public static final String LABEL_CHECKOUT = "Check-out this asset";

    /**
     * used in the asset detail display in JSP: details.jsp.
     */
    public static final String LABEL_NORMAL = "Normal";

    /**
     * used in the asset detail display in JSP: details.jsp.
     */
    public static final String LABEL_CONTENT_LOCKED = "Asset checked out by";

    /**
     * used in the asset detail display in JSP: details.jsp.
     */
    public static final String LABEL_DELETED = "Deleted";

    /**
     * used in the asset detail display in JSP: details.jsp.
     */
    public static final String ASSET_DETAIL_LABEL = "Asset Details";

    /**
     * used in the asset detail display in JSP: details.jsp.
     */
    public static final String ASSET_ARCHIVED = "Asset archived in";

    /**
     * used in the asset history display in JSP: history.jsp.
     */
    public static final String NO_HISTORY_FOUND =
        "Eldanex could not obtain the history for the specified asset";

    /**
     * used in the asset history display in JSP: history.jsp.
     */
    public static final String LATEST_VERSION_WITH_INSTRUCTIONS = 
        "Most-recent version; click to see all versions of this asset";

    /**
     * used in the asset history display in JSP: history.jsp.
     */
    public static final String NON_LATEST_VERSION_WITH_INSTRUCTIONS =
        "Earlier version; click to see all versions of this asset";
    
    /**
     * used in the asset history display in JSP: history.jsp.
     */
    public static final String LATEST_VERSION = 
        "Most-recent version";

    /**
     * used in the asset history display in JSP: history.jsp.
     */
    public static final String NON_LATEST_VERSION =
        "Earlier version";

    /**
     * used in the asset history display in JSP: history.jsp.
     */
    public static final String HISTORY_SOURCE =
        "Version clicked in view";

    /**
     * Table column header for asset name
     */
    public static final String TABLE_ASSET = "Asset";

    /**
     * Table column header for action column
     */
    public static final String TABLE_ACTION = "Action";
    
    /**
     * Message to display when table has no data at all to display
     */
    public static final String TABLE_NO_DATA = "There is no data to display.";

    /**
     * Error returned when asst collection ojbect is null.
     */
    public static final String NULL_ASSET_COLLECTION = "Asset collection is null.";

    /**
     * Error returned when asset collection is empty.
     */
    public static final String EMPTY_ASSET_COLLECTION = "Asset collection is empty.";

    /**
     * Error returned when verifying access failed.
     */
    public static final String ACCESS_VERIFICATION_FAILED = 
        "Verifying access to assets in the collection failed.";

    // Studios Titles, Labels, and Buttons
    /**
     * Title in asset menu pop-up window.
     */
    public static final String ASSET_MENU_LABEL = "Asset Menu";

    /**
     * Confirmation when an asset is deleted.
     */
    public static final String ASSET_DELETE_CONFIRMATION = "Are you sure you want to " +
        "delete the selected asset(s)?";

    /**
    * Clip name validation error message.
    */
    public static final String VALIDATION_ERR_MSG = "You must enter value for Video Clip Name";

    /**
    * PreviewAction
    */
    public static final String PREVIEW_ACTION = "preview"; 

    /**
    * Error for no summary permission
    */
    public static final String NO_SUMMARY_PERM = "Preview Restricted";

    /**
    * Clip Save Page
    */
    public static final String TITLE_SAVE_CLIP = "Save Clip";

    /**
    * Clip tips
    */
    public static final String HELP_CLIP_TIPS = "Clip Tips";
}
