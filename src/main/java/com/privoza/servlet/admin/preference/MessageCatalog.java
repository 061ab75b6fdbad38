package com.privoza.servlet.admin.preference;

/**
 * User-facing texts for the preference admin pages. The fields are public and not final, so any
 * code can reassign them at run time.
 */
public class MessageCatalog {

	// Preferences Tab - General Description
	public static String PREFERENCE_MESSAGE = "You can create Preference Templates based on a user's preference. "
			+ "A Template can then be specified as default preferences for a user when the user is created or edited.";
	
    // Preferences Tab - Confirm overwriting of existing template
    public static String PREFERENCE_CONFIRM = "The Preference Template with the specified name already exists. " +
    	"Do you want to overwrite?";
    
	/**
	 * Shown as the info message after either save path succeeds.
	 */
	public static String TEMPLATE_SAVED = "Preference Template saved successfully!";

    public static String TEMPLATE_DELETED = "Preference Template deleted successfully!";

    // Preferences Tab - Incorrect loginName specified when creating a preference template
   	public static String UNKNOWN_LOGIN_NAME = "The login name is not valid.";

	// Preferences Tab - Save error if user has no preference
    public static String LOGIN_NAME_NO_SAVED_PREFERENCE = "Eldanex was unable to create the preference " +
	"template as the specified user does not have a saved preference."; 
}
