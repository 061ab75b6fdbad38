/*
 * Names the request attribute keys, request parameter names, mode values and page titles that the
 * role and feature actions and their pages share, so both sides must use the same strings.
 */
package com.eldanex.web.rolemanager;

/**
 * Constants used in role manager.
 */
public class RoleManagerConstants {

	public static final String LIST_OF_ROLES = "listOfRoles";
	public static final String ROLE_MANAGER_TITLE="Roles";
	public static final String FET_MANAGER_TITLE="Function Enablement Tokens";
	
	/**
	 * Key of the mode request parameter and attribute; its value is one of the MODE_ constants
	 * below, compared without regard to case.
	 */
	public static final String MODE = "mode";
	public static final String ROLE_ID = "roleid";
	public static final String ROLE="role";
	public static final String MODE_VIEW="view";
	public static final String MODE_NEW = "new";
	public static final String MODE_EDIT="edit";
	public static final String MODE_DUPLICATE="duplicate";
	public static final String MODE_DELETE = "delete";
	/**
	 * Attribute holding the sorted feature list for the role pages.
	 */
	public static final String LIST_OF_FEATURES = "listOfFeatures";
	public static final String NEW_ROLE_TITLE = "NEW ROLE";
	public static final String EDIT_ROLE_TITLE = "EDIT ROLE";
	public static final String DUPLICATE_EDIT_ROLE_TITLE = "DUPLICATE AND EDIT ROLE";
	public static final String VIEW_ROLE_TITLE = "VIEW ROLE";
	/**
	 * Attribute holding the ids of the features enabled for the role being shown.
	 */
	public static final String ROLE_FEATURE_LIST="listOfFETsForRole";
	public static final String ROLE_NAME="roleName";
	public static final String ROLE_DESCRIPTION="roleDescription";
	/**
	 * Attribute holding the full feature list, default features first, set by the feature list
	 * action.
	 */
	public static final String LIST_OF_FETS="listOFFETs";
	public static final String FEATURE="feature";
	public static final String BACK_URL="backURL";
	/**
	 * Request parameter naming the feature to edit or delete.
	 */
	public static final String FET_ID="fetId";
	public static final String EXS_FET_ID="exsFetId";
	
	public static final String VIEW_FET_TITLE="View Function Enablement Token";
	public static final String EDIT_FET_TITLE="Edit Function Enablement Token";
	public static final String CREATE_FET_TITLE="Create Function Enablement Token";
	
	public static final String LIST_OF_OOB_FEATURES = "listOfOOBFeatures";
	public static final String LIST_OF_CUSTOM_FEATURES="listOfCustomFeatures";
	
	
	public static final String FORWARD_EDIT_FAILURE = "edit_failure";
	
	//request param keys
	public static final String REQUEST_PARAM_FET_ID="requestParamFETId";
	public static final String REQUEST_PARAM_FET_DESCRIPTION="requestParamFETDescription";
	public static final String REQUEST_PARAM_ROLE_NAME="requestParamRoleName";
	public static final String REQUEST_PARAM_ROLE_DESCRIPTION="requestParamRoleDescription";
	public static final String REQUEST_PARAM_SELECTED_FETS = "requestParamSelectedFETs";
	public static final String MODE_FAILURE="failure";
}
