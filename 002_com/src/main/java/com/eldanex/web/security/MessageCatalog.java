package com.eldanex.web.security;

/**
 * This class contains the error messages used by the Security Policies and User
 * Groups.
 * 
 */
public class MessageCatalog
{

   /**
    * This message is shown when there are no user group administrators for the
    * current user group in the view mode.
    */
   public static final String NO_USER_GROUP_ADMINS = "No administrators in this User Group.";

   /**
    * This message is shown when there are no user group users for the current
    * user group in the view mode.
    */
   public static final String NO_USER_GROUP_USERS = "No users in this User Group.";

   /**
    * This message is shown when there are no User Groups in the Hierachy.
    */
   public static final String NO_USER_GROUPS = "No User Groups";

   /**
    * This message represents the one shown at the top of the User Groups main
    * page.
    */
   public static final String USER_GROUPS_TITLE = "User Groups";

   /**
    * This message represents the one shown at the top of the View User Groups
    * page.
    */
   public static final String USER_GROUP_TITLE = "User Group";

   /**
    * This message represents the one shown at the top of the User Groups help
    * page.
    */
   public static final String USER_GROUPS_HELP_TEXT = "User Group Tips";

   /**
    * This message represents the one shown at the top of the My User Groups
    * main page.
    */
   public static final String MY_USER_GROUPS_TITLE = "My User Groups";

   /**
    * This message represents the one shown at the top of the help page for My
    * User Groups.
    */
   public static final String MY_USER_GROUPS_HELP_TEXT = "My User Groups Tips";

   /**
    * This message is shown when the user group is successfully saved.
    */
   public static final String USER_GROUP_SAVE_SUCCESS = "Your changes have been edited successfully.";

   /**
    * This message is shown when the user group is successfully deleted.
    */
   public static final String USER_GROUP_DELETE_SUCCESS = "The User Group has been deleted successfully.";

   /**
    * This message is shown when a user group is successfully created.
    */
   public static final String USER_GROUP_NEW_SUCCESS = "The User Group has been added successfully.";

   /**
    * This message is shown when the user group fails to be saved.
    */
   public static final String USER_GROUP_SAVE_FAILURE = "Eldanex was unable to save the User Group.  Please contact the Eldanex administrator.";

   /**
    * This message is shown when a user group fails to be created.
    */
   public static final String USER_GROUP_NEW_FAILURE = "Eldanex was unable to create a new User Group.  Please contact the Eldanex administrator.";

   /**
    * This message is shown when users are added successfully to the user group.
    */
   public static final String USER_GROUP_ADD_USERS_SUCCESS = "The users have been added successfully.";

   /**
    * This message is shown when users fail to be added successfully to the user
    * group.
    */
   public static final String USER_GROUP_ADD_USERS_FAILURE = "Eldanex was unable to add the selected users to this User Group.  The user group may be locked.  Please contact the Eldanex administrator.";

   /**
    * This message is shown when a user is successfully removed from the user
    * group.
    */
   public static final String USER_GROUP_REMOVE_USER_SUCCESS = "The user has been removed from the User Group.";

   /**
    * This message is shown when a user fails to be removed from the user group.
    */
   public static final String USER_GROUP_REMOVE_USER_FAILURE = "Eldanex was unable to remove the user from the User Group.  Please try again later or contact the Eldanex administrator.";

   /**
    * This message is shown when administrators are successfully added to the
    * user group.
    */
   public static final String USER_GROUP_ADD_ADMINS_SUCCESS = "The administrators have been added successfully.";

   /**
    * This message is shown when administrators fail to be added to the user
    * group.
    */
   public static final String USER_GROUP_ADD_ADMINS_FAILURE = "Eldanex was unable to add the selected administrators to this User Group.  The user group may be locked.  Please contact the Eldanex administrator.";

   /**
    * This message is shown when an administrator is successfully removed from
    * the user group.
    */
   public static final String USER_GROUP_REMOVE_ADMIN_SUCCESS = "The administrator has been removed from the User Group.";

   /**
    * This message is shown when an administrator fails to be removed from the
    * user group.
    */
   public static final String USER_GROUP_REMOVE_ADMIN_FAILURE = "Eldanex was unable to remove the administrator from the User Group.  Please try again later or contact the Eldanex administrator.";

   /**
    * This message is shown when there is an error deleting a User Group.
    */
   public static final String USER_GROUP_DELETE_FAILURE = "Eldanex was unable to delete the User Group.  Please contact the Eldanex administrator.";

   /**
    * This message is shown when there is an error canceling a User Group.
    */
   public static final String USER_GROUP_CANCEL_FAILURE = "There was an error when canceling the changes to the User Group.  Please contact the Eldanex administrator.";

   /**
    * This message is shown when there is an error locking a User Group.
    */
   public static final String USER_GROUP_LOCK_FAILURE = "The User Group could not be locked for editing.  Please try again later or contact the Eldanex administrator.";

   /**
    * This message is shown when the user group is not valid at the time it is
    * to be loaded.
    */
   public static final String NO_VALID_USER_GROUP = "The User Group selected is no longer present or invalid.  Please refresh hierarchy and try again.";

   /**
    * This message displays the text for the User Group delete confirmation.
    */
   public static final String USER_GROUP_DELETE_CONFIRMATION_MESSAGE = "Are you sure you want to delete this User Group?";

   /**
    * This message displays the text for the OTDS group mapped to a User Group
    * (with a type of OTDS) delete confirmation.
    */
   public static final String MAPPED_USER_GROUP_DELETE_CONFIRMATION_MESSAGE = "This group is mapped to a OTDS group."
         + "Are you sure you want to delete this User Group?";

   /**
    * This message displays the text for the User Group remove user
    * confirmation.
    */
   public static final String USER_GROUP_REMOVE_USER_CONFIRMATION_MESSAGE = "Are you sure that you want to remove this user from the User Group?";

   /**
    * This message displays the text for the OTDS group mapped to a User Group
    * (with a type of OTDS) remove user confirmation.
    */
   public static final String MAPPED_USER_GROUP_REMOVE_USER_CONFIRMATION_MESSAGE = "This group is mapped to a OTDS group. Are you sure you want to delete this user?";

   /**
    * This message displays the text for the User Group remove administrator
    * confirmation.
    */
   public static final String USER_GROUP_REMOVE_ADMIN_CONFIRMATION_MESSAGE = "Are you sure that you want to remove this administrator from the User Group?";

   /**
    * This message is displayed when the OTDS User Group search returns no
    * results
    */
   public static final String OTDS_USER_GROUP_SEARCH_NO_RESULTS = "No user groups available in the selected partition.";

   /**
    * This message is displayed when the OTDS Domain search returns no results
    */
   public static final String OTDS_DOMAIN_SEARCH_NO_RESULTS = "There are no partitions available in the system for the Media Management resource.";

   /**
    * This message is shown when there are no Security Policy administrators for
    * the Security Policy in the view mode.
    */
   public static final String NO_SECURITY_POLICY_ADMINS = "No administrators in this Security Policy.";

   /**
    * This message is shown when there are no Security Policies in the
    * Hierachy.
    */
   public static final String NO_SECURITY_POLICIES = "No Security Policies are currently available.";

   /**
    * This message represents the one shown at the top of the Security Policies
    * page.
    */
   public static final String SECURITY_POLICIES_TITLE = "Security Policies";

   /**
    * This message represents the one shown at the top of the Security Policy
    * page.
    */
   public static final String SECURITY_POLICY_TITLE = "Security Policy";

   /**
    * This message represents the one shown at the top of the User Access page
    */
   public static final String SECURITY_POLICY_USER_ACCESS_TITLE = "User Access";

   /**
    * This message represents the one shown at the top of the Security Policy
    * help page
    */
   public static final String SECURITY_POLICY_HELP_TEXT = "Security Policy Tips";

   /**
    * This message represents the one shown at the top of the User Access
    * help page
    */
   public static final String USER_ACCESS_HELP_TEXT = "User Access Tips";

   /**
    * This message is shown when the Security Policy selected is not valid at
    * the time it is to be loaded.
    */
   public static final String NO_VALID_SECURITY_POLICY = "The Security Policy selected is invalid or no longer present.  Please select another and try again.";

   /**
    * This message is shown when no valid User Group has been selected for the
    * Security Policy
    */
   public static final String NO_SELECTED_SECURITY_POLICY_USER_GROUP = "No valid User Group for this Security Policy has been selected.  Please select one from the hierarchy.";

   /**
    * This message displays the text for the Security Policy delete
    * confirmation.
    */
   public static final String SECURITY_POLICY_DELETE_CONFIRMATION_MESSAGE = "Are you sure you want to delete this Security Policy?";

   /**
    * This message displays the text for the Security Policy remove user
    * confirmation.
    */
   public static final String SECURITY_POLICY_REMOVE_USER_CONFIRMATION_MESSAGE = "Are you sure that you want to remove this user from the Security Policy?";

   /**
    * This message displays the text for the Security Policy remove
    * administrator confirmation.
    */
   public static final String SECURITY_POLICY_REMOVE_ADMIN_CONFIRMATION_MESSAGE = "Are you sure that you want to remove this administrator from the Security Policy?";
   /**
    * This message is shown when an administrator is successfully removed from
    * the Security Policy.
    */
   public static final String SECURITY_POLICY_REMOVE_ADMIN_SUCCESS = "The administrator has been removed from the Security Policy.";

   /**
    * This message is shown when an administrator fails to be removed from the
    * Security Policy.
    */
   public static final String SECURITY_POLICY_REMOVE_ADMIN_FAILURE = "Eldanex was unable to remove the administrator from the Security Policy.  Please try again later or contact the Eldanex administrator.";

   /**
    * This message is shown when there is success in saving the changes to the
    * Security Policy.
    */
   public static final String SECURITY_POLICY_SAVE_SUCCESS = "Your changes have been saved successfully.";

   /**
    * This message is shown when the Security Policy is successfully deleted.
    */
   public static final String SECURITY_POLICY_DELETE_SUCCESS = "The Security Policy has been deleted successfully.";

   /**
    * This message is shown when there is an error deleting a Security Policy.
    */
   public static final String SECURITY_POLICY_DELETE_FAILURE = "Eldanex was unable to delete the Security Policy.  Please contact the Eldanex administrator.";

   /**
    * This message is shown when the Security Policy permissions fail to be
    * retrieved
    */
   public static final String SECURITY_POLICY_PERMISSIONS_RETRIEVAL_FAILURE = "Eldanex was unable to retrieve the Security Policy permissions.  Please contact the Eldanex administrator.";

   /**
    * This message is shown when the child user groups of the Security Policy
    * fail to be retrieved
    */
   public static final String SECURITY_POLICY_CHILD_USER_GROUPS_RETRIEVAL_FAILURE = "Eldanex was unable to retrieve the Security Policy child User Groups.  Please contact the Eldanex administrator.";

   /**
    * This message is shown when the User Group fails to be retrieved
    */
   public static final String SECURITY_POLICY_USER_GROUP_RETRIEVAL_FAILURE = "Eldanex was unable to retrieve the User Group.  Please contact the Eldanex administrator.";

   /**
    * This message is shown when the Security Policy is successfully created.
    */
   public static final String SECURITY_POLICY_NEW_SUCCESS = "Your new Security Policy has been added successfully.";

   /**
    * This message is shown when the Security Policy fails to be saved.
    */
   public static final String SECURITY_POLICY_SAVE_FAILURE = "Eldanex was unable to save the Security Policy.  Please contact the Eldanex administrator.";

   /**
    * This message is shown when a Security Policy fails to be created.
    */
   public static final String SECURITY_POLICY_NEW_FAILURE = "Eldanex was unable to create a new Security Policy.  Please contact the Eldanex administrator.";

   /**
    * This message is shown when there is an error canceling a Security Policy.
    */
   public static final String SECURITY_POLICY_CANCEL_FAILURE = "There was an error when canceling the changes to the Security Policy.  Please contact the Eldanex administrator.";

   /**
    * This message is shown when there is an error locking a Security Policy.
    */
   public static final String SECURITY_POLICY_LOCK_FAILURE = "The Security Policy could not be locked for editing.  Please try again later or contact the Eldanex administrator.";

   /**
    * This message is shown when the view asset permission has not been assigned
    * but one of the other asset permission is meant to be set
    */
   public static final String SECURITY_POLICY_VIEW_ASSET_PERMISSION_FAILURE = "Unable to save permissions: The View Asset permission must be allowed if any other permissions are allowed.";

   /**
    * This message is shown when there are no assets in the particular Security
    * Policy container during asset preview
    */
   public static final String SECURITY_POLICY_SHOW_ASSETS_IN_VIEW_NO_ASSETS = "There exist no assets in the selected Security Policy.";

   /**
    * This message is shown when no User Access information matches the
    * entered Login Name
    */
   public static final String SECURITY_POLICY_USER_ACCESS_NO_RESULTS = "There was no Security Policy User Access information matching your Login Name.  Please check its spelling and try another Login Name.";

   /**
    * This message is shown when the User Access search criteria are
    * incomplete or invalid
    */
   public static final String SECURITY_POLICY_USER_ACCESS_NO_CRITERIA = "Eldanex is unable to perform the search because your Search Criteria are incomplete or invalid.";

   /**
    * This message is displayed as the User search title
    */
   public static final String SEARCH_USERS_TITLE = "User Search";

   /**
    * This message is displayed as the Administrator Search title
    */
   public static final String SEARCH_ADMINISTRATORS_TITLE = "Administrator Search";

   /**
    * This message is displayed when user search results are empty
    */
   public static final String USER_SEARCH_NO_RESULTS = "There are no users matching your search criteria.";

   /**
    * This message is displayed when the search criteria failed
    */
   public static final String SEARCH_NO_CRITERIA = "Eldanex is unable to perform the search because your search criteria are incomplete or invalid.";

   /**
    * This message is displayed when the search execution error occurs
    */
   public static final String SEARCH_ERROR = "Eldanex encountered a search error.  Please contact the Eldanex administrator.";

   /**
    * This message is displayed when administrator search did not yeild results
    */
   public static final String ADMIN_SEARCH_NO_RESULTS = "There are no administrators matching your search criteria.";

   /**
    * This message is shown when no user is selected during user search in user
    * groups
    */
   public static final String SELECT_USER_TO_ADD = "Please select a user to add to the user group.";

   /**
    * This message is shown when no administrator is selected during admin
    * search in user groups
    */
   public static final String SELECT_ADMIN_TO_ADD = "Please select an administrator to add to the user group.";

   /**
    * Info tab name
    */
   public static final String INFO_TAB = "Info";

   /**
    * Administrators tab name
    */
   public static final String ADMINS_TAB = "Administrators";

   /**
    * Users tab name
    */
   public static final String USERS_TAB = "Users";

   /**
    * Permissions tab name
    */
   public static final String PERMISSIONS_TAB = "Permissions";

   /**
    * Field Restrictions tab name
    */
   public static final String FIELD_RESTRICTIONS_TAB_NAME = "Restricted Field Access";

   /**
    * OTDS group mapping title
    */
   public static final String SEARCH_OTDS_GROUP_TITLE = "OTDS Group Mapping";
   
   /**
    * Branding tab name
    */
   public static final String BRANDING_TAB_NAME = "Branding";
   
   /**
    * Branding add success message
    */
   public static final String USER_GROUP_BRANDING_ADD_SUCCESS = "The Branding has been added successfully on User Group.";
   
   /**
    * Branding clear success message
    */
   public static final String USER_GROUP_BRANDING_CLEAR_SUCCESS = "The Branding has been removed successfully from User Group.";
   
   /**
    * Branding add fail message
    */
   public static final String USER_GROUP_BRANDING_ADD_FAILED = "Failed to add Branding on User Group.";
   
   /**
    * Branding clear fail message
    */
   public static final String USER_GROUP_BRANDING_CLEAR_FAILED = "Failed to remove Branding from User Group.";
   
   /**
    * Shown when no branding configurations exist in the system, so there is nothing to assign to a
    * user group.
    */
   public static final String NO_BRANDINGS = "No branding configurations available in the system.";
}
