/*
 * Holds the user-facing message texts for the preference-template pages.
 */
package com.eldanex.web.preference.action;

public class MessageCatalog {
	public static String PREFERENCE_MESSAGE =  "You can create Preference Templates based on a user's preference. " +
											    "A Template can then be specified as default preferences for a user " +
											    "when the user is created or edited.";
	
	public static String PREFERENCE_CONFIRM = "The Preference Template with the specified name already exists. Do you want to overwrite?";
	
	/**
	 * CheckPreferenceAction puts this on the request as infoMsgs after a successful save.
	 */
	public static String TEMPLATE_SAVED = "Preference Template saved successfully!";
    
    public static String UNKNOWN_LOGIN_NAME = "The login name is not valid.";
    public static String LOGIN_NAME_NO_SAVED_PREFERENCE = "Eldanex was unable to create the preference template as the specified user does not have a saved preference.";
    
}
