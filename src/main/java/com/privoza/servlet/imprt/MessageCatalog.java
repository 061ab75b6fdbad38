/*
 * Holds fixed English text for the import screens as public static final String constants: headers
 * and instructions, tooltips, error messages, button and field labels, step names and tab titles.
 * No methods or state; callers read the constants directly.
 */
package com.privoza.servlet.imprt;

/**
 * Each field is a compile-time constant, so Java copies its value into every class that reads it.
 * After changing a value, recompile those classes as well, or they keep showing the old text.
 */
public class MessageCatalog {
	/**
	 * Each header is paired with the instruction after it. The basic pair is for entering property
	 * values, with required fields marked by an asterisk, and the advanced pair is for searching
	 * and picking categories.
	 */
	public static final String BASIC_HEADER = "Import Basic Property Information";
	public static final String BASIC_INSTRUCTION = "Please enter values for the properties below. Required fields are denoted by an *.";
	public static final String ADVANCED_HEADER = "Import Advanced Property Information";
	public static final String ADVANCED_INSTRUCTION = "To assign categories to your assets, search for categories, then select from any categories found below.";
	/**
	 * States the rule the other texts rely on: one Master file per asset, with any extra files
	 * joining that asset. MASTER_FILE_TOOL_TIP, SUB_FILE_TOOL_TIP and NO_ORPHAN_SUBFILES say the
	 * same thing, so change them together.
	 */
	public static final String SELECT_FILES_INSTRUCTION = "Click on the browse button and select the Master files to import.  Any additional files selected for that Master file will become part of the Master file's asset.";
	public static final String SELECT_MODEL_INSTRUCTION = "Choose a property model to apply to your assets";
	
	public static final String MIME_TYPES_INSTRUCTION = "Please select a new file type from the list below.";
	/**
	 * Starts with Optional: like the sub-file and proxy tooltips, marking an input the user may
	 * leave empty, and ends with a colon so it reads as a prompt for the name that follows.
	 */
	public static final String SET_NAME_INSTRUCTION = "Optional: If you would like a new set to contain the imported assets, enter the set's name:";
	public static final String VIDEO_INSTRUCTION = "Please select a video file for import:";

	public static final String UPLOADED_FILES_LABEL = "Uploaded Files";
	
	public static final String MASTER_FILE_TOOL_TIP = "The main file for this asset";
	public static final String SUB_FILE_TOOL_TIP = "Optional:  Enter additional content files for this asset";
	public static final String PROXY_TOOL_TIP = "Optional:  The proxy file is used to generate preview information";

	/**
	 * ALT_UPLOAD and CONTENT_UPLOAD both describe uploading now and then choosing more files, so
	 * their wording should stay in step.
	 */
	public static final String ALT_UPLOAD = "Upload the specified files and keep working on this import job";
	public static final String CONTENT_UPLOAD  ="Upload Now And Select More Files";
	
	//ERROR MESSAGES
    public static final String LOCAL_WORKING_AREA_DOES_NOT_EXIST = "The local working area for this import job does not exist.  Restart your import from the 'Select Files' page or contact the Eldanex administrator.";
    /**
     * This message and the working-area one above send the user back to the Select Files page,
     * which SELECT_FILE_LABEL names. Renaming that step means editing both texts.
     */
    public static final String UNABLE_TO_WRITE_USER_SELECTIONS_FILE = "Unable to write to the user selections file for this import job.  Restart your import from the 'Select Files' page or contact the Eldanex administrator.";
    /**
     * Several messages name the product and its administrator inside the string, so changing that
     * name means editing each message that contains it.
     */
    public static final String IMPORT_JOB_NOT_CREATED = "Your import job could not be created.  Please contact the Eldanex administrator.";
    public static final String STATUS_DATA_ERROR = "The status of your import job is invalid.  Please contact the Eldanex administrator.";
    public static final String QUERY_ERROR = "Eldanex is unable to query the status of your import job.  Please contact the Eldanex administrator.";
    public static final String NO_ASSETS_CREATED_ERROR = "Eldanex was unable to import the assets.  Check your user logs or contact the Eldanex administrator.";
    /**
     * Shown only when both files and property data are missing; by this wording, either one alone
     * is enough to import.
     */
    public static final String NOTHING_TO_IMPORT = "Please specify either files or property data to be imported.";
    public static final String NO_ORPHAN_SUBFILES = "You cannot import an additional file without specifying a Master file for association.";
    public static final String INVALID_FILENAME = "You specified an invalid file name.";
    /**
     * Refers to files that follow it, so the invalid names must be shown after this text.
     */
    public static final String THIS_FILE_IS_BAD = "The following file(s) were invalid.";
    public static final String UNABLE_TO_SUBMIT_IMPORT_JOB = "Eldanex is unable to submit this import job.";
    
    public static final String FILE = "File";
    public static final String NO_NODES_FOUND = "There are no categories matching your search criteria.";
    public static final String NO_PROJECT = "Eldanex was unable to create a Project.";
    public static final String NO_IMPORT = "Eldanex was unable to import your assets into the project.";
    /**
     * Shows the precondition for creating a project: the current user must already have a
     * participant.
     */
    public static final String NO_PARTICIPANT = "Please create a participant for your Eldanex User before creating a project.";
    public static final String NO_PROJECT_NAME = "Please specify a name for the Project to be created.";
    public static final String PROJECT_SEARCH = "Project Search";
    /**
     * Sums up the choices that NEW_PROJECT, EXISTING_PROJECT, SET_NAME_INSTRUCTION and
     * ASSET_SUBSCRIPTION_LEGEND offer one by one; keep it in line with them.
     */
    public static final String PROJECT_INSTRUCTION = "You may add your asset to a new or existing project, as well as use them to create a new set. If you need to keep track of your asset, you may subscribe and get update notifications.";
    public static final String NEW_PROJECT = "Add to a new project";
    public static final String EXISTING_PROJECT = "Add to existing project(s)";
    /**
     * The legend forms repeat NEW_PROJECT and EXISTING_PROJECT in title case for group headings.
     */
    public static final String NEW_PROJECT_LEGEND = "Add to New Project";
    public static final String EXISTING_PROJECT_LEGEND = "Add to Existing Project(s)";
    public static final String ASSET_SUBSCRIPTION_LEGEND = "Subscribe to Asset";
    public static final String UPDATE_NOTIFICATION = "Notify me when the asset is updated.";
    /**
     * Short column names for the project search results shown with PROJECT_SEARCH.
     */
    public static final String PROJECT_NAME = "Name";
    public static final String PROJECT_OWNER = "Owner";
    public static final String PROJECT_TYPE = "Type";
    public static final String SELECTED_PROJECTS = "Selected Projects";
    public static final String FIND_PROJECTS_BUTTON_LABEL = "FIND PROJECTS";
    /**
     * Used once the files are already uploaded, unlike UNABLE_TO_SUBMIT_IMPORT_JOB, which is about
     * submitting the job.
     */
    public static final String ERROR_AFTER_APPLET_UPLOAD = "Eldanex was unable to process your files after upload.";
    
    
    
    //MISC
    public static final String NEED_HELP = "Need help?";
    /**
     * NEED_HELP, CHECK_OUT and IMPORT_TIP read as one sentence when shown in that order, so reword
     * them together.
     */
    public static final String CHECK_OUT = "Check out our";
    public static final String IMPORT_TIP = "New Asset Tips";
    
    //BUTTONS AND LABELS
    public static final String PROXY_LABEL = "Proxy";
    public static final String MASTER_FILE_LABEL = "Master file";
    public static final String SUBFILE_LABEL = "Subfile";
    public static final String MIME_TYPE_LABEL = "File Type";
    public static final String AUTO_LABEL = "Auto";
    public static final String CHANGE_LABEL = "Change";
    public static final String PREVIOUS_LABEL = "BACK";
    public static final String GO_LABEL = "BACK";
    public static final String EXECUTE_LABEL = "GO"; 
    public static final String SEARCH_LABEL = "SEARCH"; 
    /**
     * Upper-case button labels for the same steps that ASSIGN_PROP_LABEL, ASSIGN_CAT_LABEL and
     * ADD_PROJECT_LABEL name in sentence case.
     */
    public static final String ASSIGN_PROPERTY_BUTTON_LABEL = "ASSIGN PROPERTIES";
    public static final String ASSIGN_CAT_BUTTON_LABEL = "ASSIGN CATEGORIES";     
    public static final String ASSIGN_PROJ_BUTTON_LABEL = "ADD TO PROJECTS ";     
    public static final String CLEAR_LABEL = "Clear";
    public static final String SAVE_LABEL = "Save";
    public static final String FINISH_LABEL = "IMPORT";
    public static final String CANCEL_LABEL = "Cancel";
    public static final String NEXT_LABEL = "NEXT";
    public static final String CHANGE_MODEL_LABEL = "Change Model";
    /**
     * Labels ending in a colon sit in front of a value or list, unlike the bare button labels.
     */
    public static final String CLASSIFICATION_LABEL = "Categories:";
    public static final String KEYWORD_LABEL = "Keywords:";
    public static final String LOOKUP_TERM_LABEL = "Lookup Term";
    public static final String MIME_TYPES_TABLE_LABEL = "Mime Types";
    public static final String AUTODETECT_LABEL = "Autodetect";
    public static final String MODEL_LABEL = "Model:";
    public static final String PRIVATE_LABEL = "private";
    public static final String PUBLIC_LABEL = "public";
    
    /**
     * SELECT_FILE_LABEL through ADD_PROJECT_LABEL list the import steps in order: files,
     * properties, categories, projects.
     */
    public static final String STEPS_LABEL = "Steps";
    public static final String SELECT_FILE_LABEL = "Select Files";
    public static final String ASSIGN_PROP_LABEL = "Assign Properties";
    public static final String ASSIGN_CAT_LABEL = "Assign Categories";
    public static final String ADD_PROJECT_LABEL = "Add to Projects";
    public static final String THUMBNAIL_LABEL = "Use for thumbnail";
    /**
     * Single-asset and multi-asset entry points; the multi-asset text matches TITLE_APPLET_POPUP.
     */
    public static final String NEW_ASSET_LABEL = "New Asset";
    public static final String NEW_ASSETS_LABEL = "New Assets (Multi-Asset)";
    public static final String FIND_TERM = "Matching Categories";
    public static final String EXISTING_CATEGORIES = "Existing Categories";
     
    public static final String UPLOADING_CONTENT = "Uploading file(s) now...";
    public static final String FILE_TYPES = "File Types";
    
    public static final String TITLE_APPLET_POPUP = "Multi-Asset Import";
    /**
     * Tab titles of the multi-asset import window titled by TITLE_APPLET_POPUP.
     */
    public static final String TAB_IMP_UPLOAD_FILE = "Files";
    public static final String TAB_IMP_PROPERTIES = "Properties";
    public static final String TAB_IMP_VOCAB = "Categories";
    public static final String TAB_IMP_SECURITY = "Security";
    public static final String TAB_IMP_UPLOAD_MULTI = "TAB_IMP_UPLOAD_MULTI";
    public static final String TAB_IMP_INFO = "Info";
    public static final String TAB_IMP_USERGROUPS = "User Groups";

    public static final String COL_FILE_NAME = "File Name";

    /**
     * TXT_NO_FILE_TO_IMPORT replaces the TXT_FILES_TO_IMPORT heading when the list is empty.
     */
    public static final String TXT_FILES_TO_IMPORT = "Files to Import";
    public static final String TXT_NO_FILE_TO_IMPORT = "No File to Import";
    public static final String TXT_UPLOAD_MORE_FILES = "Select More Files";
    /**
     * These policy messages end in check followed by a space, so the caller must append the help
     * reference; it then follows directly with no extra spacing.
     */
    public static final String ERR_POLICY_PICK_LIST_EMPTY = "You have not been granted import permission by any security policy. For more information check ";
    public static final String ERR_PREFERRED_POLICY_NOT_EDITABLE = "You have not been granted permission to add assets to your default security policy. For more information check ";
    public static final String ERR_POLICY_SELECTED_LIST_EMPTY = "Please select at least one valid security policy.";
    public static final String ERR_USER_GROUP_SELECTED_LIST_EMPTY = "Please select at least one valid user group.";
    public static final String ERR_NO_PREFERRED_POLICY = "Your preferences do not contain a default policy. Update your preferences or check ";
    /**
     * Despite the ERR prefix, the value is a plain group label, not an error sentence.
     */
    public static final String ERR_POLICY_MY_USER_GROUPS = "My User Groups";
    /**
     * The three ways of applying chosen categories to assets that already have some: add to them,
     * replace them, or remove the chosen ones.
     */
    public static final String VOCAB_APPEND  ="Append to existing categories";
    public static final String VOCAB_REPLACE = "Replace existing categories";
    public static final String VOCAB_DELETE  = "Remove from existing categories";
}
