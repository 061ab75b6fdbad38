/*
 * Holds the shared string keys used by the role manager actions: request parameter and attribute
 * names, mode values compared against the "mode" request parameter, forward names, and page titles
 * placed in the "template_title" request attribute. An action and the page it forwards to must use
 * the same key for a value to be found, so changing a value here changes what both sides read.
 */
package com.eldanex.web.rolemanager;

/**
 * Title: RoleManagerConstants<br>
 * Description: constant values<br>
 */

public class RoleManagerConstants {

	public static final String LIST_OF_ROLES       			= "listOfRoles";
	public static final String ROLE_MANAGER_TITLE 			= "Roles";
	public static final String FET_MANAGER_TITLE  			= "Function enablement tokens";
	/**
	 * ManageRolesAction reads the mode parameter under this key and writes the chosen mode back
	 * under the same key as a request attribute; the mode values are compared ignoring case, so
	 * "Edit" selects edit mode.
	 */
	public static final String MODE						    = "mode";
	/**
	 * ManageRolesAction parses this parameter with Long.parseLong, so it must hold a decimal
	 * number.
	 */
	public static final String ROLE_ID    					= "roleid";
	public static final String ROLE     					= "role";
	public static final String MODE_VIEW 					= "view";
	public static final String MODE_NEW							= "new";
	public static final String MODE_EDIT						= "edit";
	public static final String MODE_DUPLICATE					= "duplicate";
	public static final String MODE_DELETE						= "delete";
	public static final String LIST_OF_FEATURES						= "listOfFeatures";
	public static final String NEW_ROLE_TITLE						= "New role";
	public static final String EDIT_ROLE_TITLE					    = "Edit role";
	public static final String DUPLICATE_EDIT_ROLE_TITLE			= "Duplicate and edit role";
	public static final String VIEW_ROLE_TITLE				        = "View role";
	/**
	 * ManageRolesAction stores here the identifiers of only those features enabled for the
	 * selected role.
	 */
	public static final String ROLE_FEATURE_LIST					= "listOfFETsForRole";
	public static final String ROLE_NAME 							= "roleName";
	public static final String ROLE_DESCRIPTION 					= "roleDescription";
	public static final String LIST_OF_FETS 						= "listOFFETs";
	public static final String FEATURE 							    = "feature";
	public static final String BACK_URL 							= "backURL";
	/**
	 * EditFETAction matches this parameter against feature ids ignoring case.
	 */
	public static final String FET_ID 								= "fetId";
	public static final String EXS_FET_ID 							= "exsFetId";
	public static final String VIEW_FET_TITLE 					    = "View function enablement token";
	public static final String EDIT_FET_TITLE 					    = "Edit function enablement token";
	public static final String CREATE_FET_TITLE 				    = "Create function enablement token";
	public static final String LIST_OF_OOB_FEATURES                 = "listOfOOBFeatures";
	public static final String LIST_OF_CUSTOM_FEATURES 				= "listOfCustomFeatures";
	public static final String FORWARD_EDIT_FAILURE 				= "edit_failure";
	public static final String REQUEST_PARAM_FET_ID 				= "requestParamFETId";
	public static final String REQUEST_PARAM_FET_DESCRIPTION 		= "requestParamFETDescription";
	public static final String REQUEST_PARAM_ROLE_NAME 				= "requestParamRoleName";
	public static final String REQUEST_PARAM_ROLE_DESCRIPTION		= "requestParamRoleDescription";
	public static final String REQUEST_PARAM_SELECTED_FETS 			= "requestParamSelectedFETs";
	/**
	 * Used as a forward name, not as a mode value: ManageRolesAction forwards to it when
	 * permission is denied.
	 */
	public static final String MODE_FAILURE 				        = "failure";
}
