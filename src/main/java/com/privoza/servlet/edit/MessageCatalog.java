/*
 * Holds only public static final String constants: error texts that the edit actions throw in
 * RecoverableException, labels for buttons, tabs and headings, and confirmation prompts. Nothing
 * is computed at run time, and callers read the fields directly. A few texts are prefixes or
 * templates that a caller completes, so changing their wording or trailing punctuation changes the
 * messages built from them.
 */
package com.privoza.servlet.edit;

public class MessageCatalog
{
    /**
     * Thrown by OpenEditWindowAction.getUoiMetadata when the engine returns null, an empty array
     * or an array whose first entry is null.
     */
    public static final String CANNOT_FIND_METADATA =
        "Eldanex was unable to retrieve properties from the server.  Please contact the Eldanex administrator.";

    /**
     * Thrown by OpenEditWindowAction.performExecute when the uoi_id, after XSS cleaning, is null
     * or the empty string.
     */
    public static final String INVALID_UOI_ID = "No assets have been selected.";
    /**
     * Thrown in single edit mode when the requested uoi_id differs from the one that validate
     * stored under the multiValidatedAssets request attribute.
     */
    public static final String MISMATCH_UOI_ID =
        "There was a problem validating the asset prior to editing metadata.";

    public static final String PERSONALIZATION_ERRORS_MODELID =
        "There was a problem retrieving your user preferences. Eldanex was unable to get preferred model ID or meta table size.  Please contact the Eldanex administrator.";

    public static final String UOI_ENGINE_ERRORS =
        "Eldanex was unable to contact the UOI engine.  Please contact the Eldanex administrator.";

    public static final String SAVE_SUCCESSFUL = "Your changes have been successfully saved.";
    /**
     * Ends in a colon and a space, so it reads as a prefix for failure details appended after it.
     */
    public static final String SAVE_FAILED = "Errors occurred while saving: ";

    public static final String EDIT_NAME_UNSUCCESSFUL =
        "Eldanex could not save changes to the name field.  Please contact the Eldanex administrator.";

    public static final String CANNOT_FIND_USER_SELECTIONS =
        "Eldanex was unable to find needed information. Please log in again.";

    public static final String CANNOT_CONNECT_TO_VOCAB_ENGINE =
        "There was a problem contacting an Eldanex server.  Please contact the Eldanex administrator.";

    public static final String CANNOT_GET_CATEGORIES = "Cannot get property categories.";

    public static final String CANNOT_GET_CATEGORYDATA =
        "Eldanex was unable to retrieve asset properties.";

    /**
     * Ends with a space after the word category, leaving room for a category name to be appended
     * to finish the sentence.
     */
    public static final String CANNOT_GET_FIELD =
        "Eldanex was unable to retrieve fields for category ";

    public static final String INVALID_PREFFERRED_MODEL =
        "Invalid preferred model or meta table size received from user preferences.";

    /**
     * Thrown by getUoiMetadata when lockUoiMetadata returns a non-zero status number.
     */
    public static final String CANNOT_LOCK_ASSET =
        "Eldanex was unable to lock the asset.  The asset is either locked by another user, deleted or purged.";

    public static final String CANNOT_UNLOCK_ASSET = "Eldanex was unable to unlock the asset.";

    public static final String NO_USERSELECTIONS_OBJECT = "No user selections could be located.";

    public static final String PERSONALIZATION_ERRORS_NO_PERSONAL =
        "Eldanex was unable to load user preferences.  Please contact the Eldanex administrator.";

    public static final String SECURITY_ERRORS_NO_UOISECURITY =
        "Asset-level security is on but no security settings can be retrieved.  Please contact the Eldanex administrator.";

    public static final String NO_NODES_FOUND =
        "There are no categories matching your search criteria.";

    public static final String CANCEL_EDIT = "Cancel Property Edit";

    public static final String EDIT_VOCAB = "Edit Vocabulary Properties";

    public static final String SAVE_PROPERTIES = "Save the Properties";

    public static final String BASKET_EMPTY =
        "Please add assets into the basket before starting Sequential Edit.";

    public static final String ASSET_NAME = "Asset Name";
    public static final String ASSET_ID = "Asset ID";
    public static final String ASSET_TYPE = "Content Type";

    public static final String EDIT_LABEL = "Edit";
    public static final String BULK_EDIT_LABEL = "Bulk Edit";
    public static final String EDIT_PROPS_LABEL = "Edit Properties";
    public static final String EDIT_CATS_LABEL = "Edit Categories";

    public static final String SEQ_EDIT_LABEL = "Sequential Edit";
    public static final String STEPS_LABEL = "Steps";

    public static final String NEED_HELP = "Need help?";
    public static final String CHECK_OUT = "Check out our";
    public static final String EDIT_TIP = "Edit Tips";
    public static final String SEQ_EDIT_TIP = "Sequential Edit Tips";
    public static final String BULK_EDIT_TIP = "Bulk Edit Tips";

    public static final String ASSIGN_CATEGORY_BUTTON_LABEL = "EDIT CATEGORIES";
    public static final String ASSIGN_PROPERTY_BUTTON_LABEL = "EDIT PROPERTIES";

    public static final String SAVE_EDIT_BUTTON_LABEL = "Save";
    public static final String FINISH_EDIT_BUTTON_LABEL = "Finish";

    public static final String NO_THUMBNAIL_AVAILABLE = "No thumbnail available";

    /* tab labels */
    public static final String TAB_EDIT_INFO = "Info";
    /**
     * Returned by OpenEditWindowAction.getActiveTabLabel to mark the Properties tab as the active
     * one.
     */
    public static final String TAB_EDIT_PROP = "Properties";
    /**
     * Holds the same text that LookupTermAction.getActiveTabLabel returns as a literal, so
     * changing only one of them leaves the two different.
     */
    public static final String TAB_EDIT_VOCAB = "Categories";
    public static final String TAB_EDIT_SEC_MEMBER = "Security";
    public static final String TAB_EDIT_USERGROUPS = "User Groups";

    /**
     * Fills the {0} placeholder of the permission error built in OpenEditWindowAction.validate,
     * giving "You are not permitted to perform edit metadata on the selected asset."
     */
    public static final String METAEDIT_ACTION="edit metadata";
    /**
     * The escaped quotes keep the button names OK and Cancel inside one string, and each joined
     * piece ends with a space so the sentences stay apart.
     */
    public static final String TXT_POLICY_WARNING = "This action will revoke your rights to edit the security properties of this asset. "
			+ "Are you sure you wish to proceed? "
			+ "Click \"OK\" to remove the security policy and return to the Home Page or click \"Cancel\" to cancel the operation.";
    public static final String TXT_SHOW_USERGROUPS_WARNING = "This action will revoke your rights to edit the usergroups of this asset. "
			+ "Are you sure you wish to proceed? "
			+ "Click \"OK\" to remove the user group and return to the Home Page or click \"Cancel\" to cancel the operation."; 
    public static final String TXT_USERGROUPS_WARNING = "You must select at least one user group";
}
