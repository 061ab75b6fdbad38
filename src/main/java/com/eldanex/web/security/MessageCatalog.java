/*
 * Holds fixed English display text for user groups, security policies, searches and tab labels as
 * public static final String constants, grouped by the section comments below. The class has no
 * state and no methods beyond its implicit public constructor. Every field is a compile-time
 * constant, so the Java compiler copies its value into each class that reads it; editing a message
 * reaches a caller only after that caller is recompiled.
 */
package com.eldanex.web.security;

//Defines constants; to be used by Actions to retrieve messages set to request 
//or by jsp's to locate the message displayed in request scope
public class MessageCatalog {

    // USER GROUP MESSAGES.
    public static final String NO_USER_GROUP_ADMINS = "No administrators in this User Group.";
    /**
     * Together with the administrator line above, these are the empty-list texts; each is a full
     * sentence except NO_USER_GROUPS, which has no closing period.
     */
    public static final String NO_USER_GROUP_USERS = "No users in this User Group.";
    public static final String NO_USER_GROUPS = "No User Groups";
    /**
     * Titles come in two forms, USER_GROUPS_TITLE in sentence case and USER_GROUP_TITLE in title
     * case, so swapping one for the other changes the capitalization shown.
     */
    public static final String USER_GROUPS_TITLE = "User groups";
    public static final String USER_GROUP_TITLE = "User Group";
    /**
     * The help-text constants hold only a short heading such as "User Group Tips"; the tips
     * themselves are not part of this class.
     */
    public static final String USER_GROUPS_HELP_TEXT = "User Group Tips";
    public static final String MY_USER_GROUPS_TITLE = "My User Groups";
    public static final String MY_USER_GROUPS_HELP_TEXT = "My User Groups Tips";
    /**
     * Reads "edited successfully" while SECURITY_POLICY_SAVE_SUCCESS reads "saved successfully";
     * they are separate strings and changing one leaves the other as it is.
     */
    public static final String USER_GROUP_SAVE_SUCCESS =
            "Your changes have been edited successfully.";
    public static final String USER_GROUP_DELETE_SUCCESS =
            "The User Group has been deleted successfully.";
    public static final String USER_GROUP_NEW_SUCCESS =
            "The User Group has been added successfully.";
    /**
     * Multi-part messages are joined with + from literals only, which makes each a constant
     * expression folded by the compiler into one string; every part but the last ends in two
     * spaces to separate the sentences.
     */
    public static final String USER_GROUP_SAVE_FAILURE =
            "Eldanex was unable to save the User Group.  "
                    + "Please contact the Eldanex administrator.";
    public static final String USER_GROUP_NEW_FAILURE =
            "Eldanex was unable to create a new User Group.  "
                    + "Please contact the Eldanex administrator.";
    public static final String USER_GROUP_ADD_USERS_SUCCESS =
            "The users have been added successfully.";
    /**
     * The locked-group sentence is repeated in USER_GROUP_ADD_ADMINS_FAILURE rather than shared,
     * so a wording change has to be made in both.
     */
    public static final String USER_GROUP_ADD_USERS_FAILURE =
            "Eldanex was unable to add the selected users to this User Group.  "
                    + "The user group may be locked.  "
                    + "Please contact the Eldanex administrator.";
    /**
     * Remove messages name a single user or administrator, while the add messages above speak of
     * several.
     */
    public static final String USER_GROUP_REMOVE_USER_SUCCESS =
            "The user has been removed from the User Group.";
    public static final String USER_GROUP_REMOVE_USER_FAILURE =
            "Eldanex was unable to remove the user from the User Group.  "
                    + "Please try again later or contact the Eldanex administrator.";
    public static final String USER_GROUP_ADD_ADMINS_SUCCESS =
            "The administrators have been added successfully.";
    public static final String USER_GROUP_ADD_ADMINS_FAILURE =
            "Eldanex was unable to add the selected administrators to this User Group.  "
                    + "The user group may be locked.  "
                    + "Please contact the Eldanex administrator.";
    public static final String USER_GROUP_REMOVE_ADMIN_SUCCESS =
            "The administrator has been removed from the User Group.";
    public static final String USER_GROUP_REMOVE_ADMIN_FAILURE =
            "Eldanex was unable to remove the administrator from the User Group.  "
                    + "Please try again later or contact the Eldanex administrator.";
    public static final String USER_GROUP_DELETE_FAILURE =
            "Eldanex was unable to delete the User Group.  "
                    + "Please contact the Eldanex administrator.";
    public static final String USER_GROUP_CANCEL_FAILURE =
            "There was an error when canceling the changes to the User Group.  "
                    + "Please contact the Eldanex administrator.";
    /**
     * Like the remove failures, the lock failure suggests trying again later, whereas the save,
     * create, delete and cancel failures only point to the administrator.
     */
    public static final String USER_GROUP_LOCK_FAILURE =
            "The User Group could not be locked for editing.  "
                    + "Please try again later or contact the Eldanex administrator.";
    /**
     * Asks the user to refresh the hierarchy; NO_VALID_SECURITY_POLICY words the same kind of
     * situation differently and asks for another selection instead.
     */
    public static final String NO_VALID_USER_GROUP =
            "The User Group selected is no longer present or invalid.  "
                    + "Please refresh hierarchy and try again.";
    /**
     * Each MAPPED_ confirmation puts a sentence about the group being mapped in front of a
     * question, so the plain and mapped variants must be kept in step by hand.
     */
    public static final String USER_GROUP_DELETE_CONFIRMATION_MESSAGE =
            "Are you sure you want to delete this User Group?";
    public static final String MAPPED_USER_GROUP_DELETE_CONFIRMATION_MESSAGE =
        "This group is mapped to a OTDS group."
        + "Are you sure you want to delete this User Group?";
    public static final String USER_GROUP_REMOVE_USER_CONFIRMATION_MESSAGE =
            "Are you sure that you want to remove this user from the User Group?";
    public static final String MAPPED_USER_GROUP_REMOVE_USER_CONFIRMATION_MESSAGE =
        "This group is mapped to a OTDS group. " +
        "Are you sure you want to delete this user?";
    public static final String USER_GROUP_REMOVE_ADMIN_CONFIRMATION_MESSAGE =
            "Are you sure that you want to remove this administrator from the User Group?";
    
    /**
     * Empty-result texts for partition and group lookups; each is a single literal moved to the
     * next line for layout only.
     */
    public static final String OTDS_USER_GROUP_SEARCH_NO_RESULTS = 
    	"No user groups available in the selected partition.";
    public static final String OTDS_DOMAIN_SEARCH_NO_RESULTS = 
       	"There are no partitions available in the system for the Media Management resource.";

	// SECURITY POLICY MESSAGES.
    public static final String NO_SECURITY_POLICY_ADMINS =
            "No administrators in this Security Policy.";
    /**
     * Security-policy texts follow the same pattern as the user-group set above: empty states,
     * titles, help headings, confirmations, then success and failure results.
     */
    public static final String NO_SECURITY_POLICIES =
            "No Security Policies are currently available.";
    public static final String SECURITY_POLICIES_TITLE = "Security policies";
    public static final String SECURITY_POLICY_TITLE = "Security policy";
    /**
     * This title and USER_ACCESS_HELP_TEXT below label the user access view, which matches the
     * login-name wording of SECURITY_POLICY_USER_ACCESS_NO_RESULTS further down.
     */
    public static final String SECURITY_POLICY_USER_ACCESS_TITLE = "User Access";
    public static final String SECURITY_POLICY_HELP_TEXT = "Security Policy Tips";
    public static final String USER_ACCESS_HELP_TEXT = "User Access Tips";
    public static final String NO_VALID_SECURITY_POLICY =
            "The Security Policy selected is invalid or no longer present.  "
                    + "Please select another and try again.";
    /**
     * Distinct from NO_VALID_USER_GROUP: this one concerns a missing selection within a policy and
     * tells the user to pick from the hierarchy.
     */
    public static final String NO_SELECTED_SECURITY_POLICY_USER_GROUP =
            "No valid User Group for this Security Policy has been selected.  "
                    + "Please select one from the hierarchy.";
    public static final String SECURITY_POLICY_DELETE_CONFIRMATION_MESSAGE =
            "Are you sure you want to delete this Security Policy?";
    public static final String SECURITY_POLICY_REMOVE_USER_CONFIRMATION_MESSAGE =
            "Are you sure that you want to remove this user from the Security Policy?";
    public static final String SECURITY_POLICY_REMOVE_ADMIN_CONFIRMATION_MESSAGE =
            "Are you sure that you want to remove this administrator from the Security Policy?";
    public static final String SECURITY_POLICY_REMOVE_ADMIN_SUCCESS =
            "The administrator has been removed from the Security Policy.";
    public static final String SECURITY_POLICY_REMOVE_ADMIN_FAILURE =
            "Eldanex was unable to remove the administrator from the Security Policy.  "
                    + "Please try again later or contact the Eldanex administrator.";
    public static final String SECURITY_POLICY_SAVE_SUCCESS =
            "Your changes have been saved successfully.";
    public static final String SECURITY_POLICY_DELETE_SUCCESS =
            "The Security Policy has been deleted successfully.";
    public static final String SECURITY_POLICY_DELETE_FAILURE =
            "Eldanex was unable to delete the Security Policy.  "
                    + "Please contact the Eldanex administrator.";
    /**
     * The three retrieval failures share one closing sentence;
     * SECURITY_POLICY_USER_GROUP_RETRIEVAL_FAILURE says only "User Group" with no mention of the
     * policy.
     */
    public static final String SECURITY_POLICY_PERMISSIONS_RETRIEVAL_FAILURE =
            "Eldanex was unable to retrieve the Security Policy permissions.  "
                    + "Please contact the Eldanex administrator.";
    public static final String SECURITY_POLICY_CHILD_USER_GROUPS_RETRIEVAL_FAILURE =
            "Eldanex was unable to retrieve the Security Policy child User Groups.  "
                    + "Please contact the Eldanex administrator.";
    public static final String SECURITY_POLICY_USER_GROUP_RETRIEVAL_FAILURE =
            "Eldanex was unable to retrieve the User Group.  "
                    + "Please contact the Eldanex administrator.";
    public static final String SECURITY_POLICY_NEW_SUCCESS =
            "Your new Security Policy has been added successfully.";
    public static final String SECURITY_POLICY_SAVE_FAILURE =
            "Eldanex was unable to save the Security Policy.  "
                    + "Please contact the Eldanex administrator.";
    public static final String SECURITY_POLICY_NEW_FAILURE =
            "Eldanex was unable to create a new Security Policy.  "
                    + "Please contact the Eldanex administrator.";
    public static final String SECURITY_POLICY_CANCEL_FAILURE =
            "There was an error when canceling the changes to the Security Policy.  "
                    + "Please contact the Eldanex administrator.";
    public static final String SECURITY_POLICY_LOCK_FAILURE =
            "The Security Policy could not be locked for editing.  "
                    + "Please try again later or contact the Eldanex administrator.";
    /**
     * States the rule that View Asset must be allowed when any other permission is; this is text
     * only, and nothing in this class checks permissions.
     */
    public static final String SECURITY_POLICY_VIEW_ASSET_PERMISSION_FAILURE =
            "Unable to save permissions: The View Asset permission must be allowed "
                    + "if any other permissions are allowed.";
    public static final String SECURITY_POLICY_SHOW_ASSETS_IN_VIEW_NO_ASSETS =
            "There exist no assets in the selected Security Policy.";
    public static final String SECURITY_POLICY_USER_ACCESS_NO_RESULTS =
    	"There was no Security Policy User Access information matching your Login Name.  "
    		+ "Please check its spelling and try another Login Name.";
    /**
     * Differs from SEARCH_NO_CRITERIA below only in capitalizing "Search Criteria", so the two
     * render differently.
     */
    public static final String SECURITY_POLICY_USER_ACCESS_NO_CRITERIA =
    	"Eldanex is unable to perform the search because your Search Criteria are incomplete or invalid.";

	// SEARCH MESSAGES.
	public static final String SEARCH_USERS_TITLE = "User Search";
    /**
     * SEARCH_USERS_TITLE above and this title label the user and administrator searches; their
     * empty-result texts follow.
     */
    public static final String SEARCH_ADMINISTRATORS_TITLE =
        "Administrator Search";
	public static final String USER_SEARCH_NO_RESULTS =
	    "There are no users matching your search criteria.";
	/**
	 * MessageKeyCatalog.MESSAGE_SEARCH_NO_CRITERIA_KEY is a bundle key with a similar name; this
	 * constant is the literal text, not a key.
	 */
	public static final String SEARCH_NO_CRITERIA =
	    "Eldanex is unable to perform the search because your search criteria are incomplete or invalid.";
	/**
	 * The only search message here that reports a failure rather than an empty or invalid search.
	 */
	public static final String SEARCH_ERROR =
	    "Eldanex encountered a search error.  Please contact the Eldanex administrator.";
    public static final String ADMIN_SEARCH_NO_RESULTS =
        "There are no administrators matching your search criteria.";

    // OTHER MESSAGES
	public static final String SELECT_USER_TO_ADD =
		"Please select a user to add to the user group.";
	/**
	 * The _PT variant differs only in naming a preference template instead of a user group.
	 */
	public static final String SELECT_USER_TO_ADD_PT =
	    "Please select a user to add to the preference template.";
	public static final String SELECT_ADMIN_TO_ADD =
        "Please select an administrator to add to the user group.";

    // TAB NAMES
    public static final String INFO_TAB = "Info";
    /**
     * Tab labels, with INFO_TAB above; FIELD_RESTRICTIONS_TAB_NAME and BRANDING_TAB_NAME use a
     * _NAME suffix instead of _TAB, and one title constant sits among them.
     */
    public static final String ADMINS_TAB = "Administrators";
    public static final String USERS_TAB = "Users";
    public static final String PERMISSIONS_TAB = "Permissions";
    public static final String FIELD_RESTRICTIONS_TAB_NAME = "Restricted Field Access";
    public static final String SEARCH_OTDS_GROUP_TITLE =  "OTDS Group Mapping";
    public static final String BRANDING_TAB_NAME = "Branding";
    /**
     * Branding results for a group come in add and clear pairs, each with a success and a failure
     * text.
     */
    public static final String USER_GROUP_BRANDING_ADD_SUCCESS = "The Branding has been added successfully on User Group.";
    public static final String USER_GROUP_BRANDING_CLEAR_SUCCESS = "The Branding has been removed successfully from User Group.";
    public static final String USER_GROUP_BRANDING_ADD_FAILED = "Failed to add Branding on User Group.";
    public static final String USER_GROUP_BRANDING_CLEAR_FAILED = "Failed to remove Branding from User Group.";
    /**
     * Empty-state text for the branding list, kept with the tab section rather than with the other
     * empty-state messages.
     */
    public static final String NO_BRANDINGS = "No branding configurations available in the system.";

    
    
}
