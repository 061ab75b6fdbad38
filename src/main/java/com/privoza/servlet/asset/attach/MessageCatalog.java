/*
 * Holds the fixed user-facing strings used by the attach actions. IMPORT_ENGINE_ERROR ends in ": "
 * because AttachContentAction appends the exception text to it. ATTACH_FILE_ACTION fills the {0}
 * placeholder in SelectFileAction's permission error.
 */
package com.privoza.servlet.asset.attach;

/**
 * Stores the message strings for the attachment operations.
 */

public class MessageCatalog {

    public static final String IMPORT_ENGINE_ERROR = "Eldanex was unable to attach content for the asset: ";
    public static final String UPLOADING_FAILED = "Eldanex was unable to upload the file.  Please contact the Eldanex administrator.";
    public static final String CREATING_JOB_FAILED = "Eldanex was unable to create an import job.  Please contact the Eldanex administrator.";
    public static final String CANCEL_ATTACH_CONTENT = "Attaching file to this asset has been canceled.";
    public static final String ATTACH_FILE_SUCCESS = "Eldanex attached the file to the selected asset.";

    public static final String ATTACH_FILE_ACTION = "attach file";
}
