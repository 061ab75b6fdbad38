/*
 * Literal English text for the metadata profile screens: titles, a delete confirmation, and
 * success and failure messages. The actions place these in request attributes such as errMsgs,
 * infoMsgs and message. Several messages come in singular and plural forms, and the caller picks
 * one from how many profile ids were requested. The in-use message is a MessageFormat pattern
 * filled with a profile name and a folder list.
 */
package com.eldanex.web.metadata;

public class MessageCatalog
{
   public static final String METADATA_PROFILES_TITLE = "Metadata Profiles";
   
   public static final String METADATA_PROFILE_TITLE = "Metadata Profile";
   
   public static final String METADATA_PROFILE_HELP_TEXT = "Metadata Profile Tips";
   
   public static final String NO_METADATA_PROFILES = "No Metadata Profiles";
   
   public static final String METADATA_PROFILE_DELETE_CONFIRMATION_MESSAGE =
      "Are you sure you want to delete this Metadata Profile?";
   
   /**
    * Shown by DuplicateEditMetadataProfileAction when the legacy asset lookup for the requested id
    * returns null.
    */
   public static final String METADATA_PROFILE_UNABLE_TO_DUPLICATE =
      "Orbisoft was unable to duplicate the selected metadata profile.  Please contact your System Administrator for help.";
   
   /**
    * Singular delete failure, chosen when exactly one profile id was requested, whatever stage of
    * the delete failed.
    */
   public static final String METADATA_PROFILE_UNABLE_TO_DELETE =
      "Orbisoft was unable to delete the selected metadata profile.  Please contact your System Administrator for help.";
   
   public static final String METADATA_PROFILE_UNABLE_TO_RENAME_DUPLICATE_NAME = 
      "Orbisoft was unable to rename the selected metadata profile because the name already exists for another Metadata Profile.  " +
      "Please select a different name or contact your System Administrator for help.";
   
   /**
    * Plural form of the delete failure, chosen when more than one id was requested, even if fewer
    * of them were actually found.
    */
   public static final String METADATA_PROFILES_UNABLE_TO_DELETE =
      "Orbisoft was unable to delete the selected metadata profiles.  Please contact your System Administrator for help.";
   
   /**
    * Singular success text, placed in infoMsgs after the delete transaction commits for a single
    * requested id.
    */
   public static final String METADATA_PROFILE_SUCCESSFUL_DELETION =
      "The selected metadata profile was deleted.";
   
   /**
    * Plural success text, used when more than one id was requested.
    */
   public static final String METADATA_PROFILES_SUCCESSFUL_DELETION =
      "The selected metadata profiles were deleted.";

   /**
    * Set by EditMetadataProfileAction when retrieveMetadataProfile returns null for the given id.
    */
   public static final String METADATA_PROFILE_UNABLE_TO_EDIT =
      "Orbisoft was unable to retrieve the selected metadata profile for edit.  Please contact your System Administrator for help.";
   
   public static final String SELECT_METADATA_PROFILE_TO_DELETE =
      "Please select a Metadata Profile to delete.";
   
   /**
    * Generic create failure, as opposed to the duplicate-name case that follows.
    */
   public static final String METADATA_PROFILE_UNABLE_TO_CREATE =
      "Orbisoft was unable to create the metadata profile.  Please contact your System Administrator for help.";
   
   public static final String METADATA_PROFILE_UNABLE_TO_CREATE_DUPLICATE_NAME =
      "Unable to create the metadata profile because the name of the Profile already exists.  " +
      "Please select a different name or contact your System Administrator for help.";
   
   public static final String METADATA_PROFILE_SUCCESSFUL_CREATION =
      "The metadata profile was created.";
   
   /**
    * First parameter is the template name, 
    * second parameter is the list of folders.
    */
   public static final String METADATA_PROFILES_UNABLE_TO_DELETE_PROFILE_IN_USE =
      "The property template \"{0}\" is associated with one or more folders and cannot be deleted:{1}";

   /**
    * Reached through the message forward when PROPERTY_TEMPLATES:CREATE is restricted for the
    * session, including for administrators.
    */
   public static final String RESTRICTED_ACTION =
		   "Your user type doesn't support this feature. Please contact the Orbisoft administrator.";
   
   /**
    * Name-clash variant of the duplicate failure, paralleling the rename and create duplicate-name
    * messages above.
    */
   public static final String METADATA_PROFILE_UNABLE_TO_DUPLICATE_WITH_DUPLICATE_NAME = 
      "Orbisoft was unable to duplicate the selected metadata profile because the name already exists for another Metadata Profile.  " +
      "Please select a different name or contact your System Administrator for help.";
}
