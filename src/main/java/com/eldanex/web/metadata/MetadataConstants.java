/*
 * Names the request parameters, request and session attributes and fixed values that the metadata
 * profile actions and the import helper share. Some strings are reused across scopes on purpose:
 * assetName is both a request parameter and a session attribute, and isMetadataProfile names both
 * a session and a request attribute.
 */
package com.eldanex.web.metadata;

public class MetadataConstants
{
   /**
    * Parameter carrying a single profile asset id, read by the edit and duplicate actions. The
    * delete action instead reads the multi-valued metadataProfileId parameter.
    */
   public static final String METADATA_PROFILE_ID = "uoi_id";
   
   public static final String SESSION_ATTR_METADATA_PROFILE = "metadataProfile";
   
   public static final String REQUEST_PARAM_ASSET_NAME = "assetName";
   
   public static final String REQUEST_PARAM_METADATA_PROFILE_NAME = "metadataProfileName";
   
   public static final String REQUEST_PARAM_METADATA_PROFILE_ID = "metadataProfileId";
   
   public static final String SESSION_ATTR_ASSET_NAME = "assetName";
   
   public static final String METADATA_PROFILE_CONTENT_TYPE = "SHORTCUT";
   
   public static final String NEW_METADATA_PROFILE_TITLE = "New Metadata Profile";
   
   public static final String EDIT_METADATA_PROFILE_TITLE = "Edit Metadata Profile";
   
   /**
    * Holds the same text as EDIT_METADATA_PROFILE_TITLE.
    */
   public static final String METADATA_PROFILE_TITLE = "Edit Metadata Profile";
   
   public static final String MANAGE_METADATA_PROFILES_URL = "/do/ManageMetadataProfiles";
   
   public static final String SESSION_ATTR_IS_METADATA_PROFILE = "isMetadataProfile";
   
   public static final String REQUEST_ATTR_IS_METADATA_PROFILE = "isMetadataProfile";
   
   /**
    * Set to DUPLICATE by the duplicate action. The edit action removes it unless the
    * isDuplicateMetadataProfile parameter is present.
    */
   public static final String SESSION_ATTR_MODE = "metadataProfileMode";
   
   public static final String REQUEST_ATTR_IS_DUPLICATE_METADATA_PROFILE = "isDuplicateMetadataProfile"; 
   
   /**
    * Must match the literal that ImportHelper reads from the session to find the selected user
    * groups.
    */
   public static final String IMPORT_TEMPLATE_SELECTED_USERGROUPS = "importTemplateSelectedUserGroups";
}
