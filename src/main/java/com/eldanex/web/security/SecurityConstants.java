package com.eldanex.web.security;

/**
 * This class holds constants for the Security dialog. 
 */
public class SecurityConstants {

	/**
	 * Request parameter names shared by the actions and JSP pages of the security dialog. Changing
	 * a value changes what clients must send.
	 */
	public static final String REQUEST_PARAM_ID							= "id";
	public static final String REQUEST_PARAM_PARENT_ID					= "parentId";
	public static final String REQUEST_PARAM_SECURITY_POLICY_ID			= "securityPolicyId";
	public static final String REQUEST_PARAM_SECURITY_POLICY_NAME		= "securityPolicyName";
	public static final String REQUEST_PARAM_USER_GROUP_ID				= "userGroupId";
	public static final String REQUEST_PARAM_NAME						= "name";
	public static final String REQUEST_PARAM_TYPE						= "type";
	public static final String REQUEST_PARAM_PERMISSION_NAME			= "permissionName";
	public static final String REQUEST_PARAM_SECURITY_POLICY			= "SecurityPolicy";
	public static final String REQUEST_PARAM_USER_GROUP					= "UserGroup";
	public static final String REQUEST_PARAM_USER_GROUP_DATA			= "userGroupData";
	public static final String REQUEST_PARAM_USER_ID					= "userId";
	public static final String REQUEST_PARAM_USER						= "user";
	public static final String REQUEST_PARAM_ADMIN_ID					= "adminId";
	public static final String REQUEST_PARAM_ASSET_ID					= "assetId";
	public static final String REQUEST_PARAM_ASSET_INDEX				= "assetIndex";
	public static final String REQUEST_PARAM_ASSET_NAME					= "assetName";
	/**
	 * The page parameter takes one of the four page values below.
	 */
	public static final String REQUEST_PARAM_PAGE						= "page";
	public static final String REQUEST_PARAM_PAGE_INFO					= "Info";
	public static final String REQUEST_PARAM_PAGE_USERS					= "Users";
	public static final String REQUEST_PARAM_PAGE_ADMINS				= "Administrators";
	public static final String REQUEST_PARAM_PAGE_PERMISSIONS			= "Permissions";
	/**
	 * The mode parameter takes one of edit, view, new or clear.
	 */
	public static final String REQUEST_PARAM_MODE						= "mode";
	public static final String REQUEST_PARAM_MODE_EDIT					= "edit";
	public static final String REQUEST_PARAM_MODE_VIEW					= "view";
	public static final String REQUEST_PARAM_MODE_NEW					= "new";
	public static final String REQUEST_PARAM_MODE_CLEAR					= "clear";
	/** The request parameter used to refresh the hierarchy after the user adds, moves or deletes a User group. */
	public static final String REQUEST_PARAM_REFRESH_HIERARCHY			= "refreshHierarchy";
	public static final String REQUEST_PARAM_USER_GROUP_ID_TO_OPEN 		= "userGroupIdToOpen";
	/** The request parameter that acts as a flag for the JSP client to reset the user group hierarchy states. */
	public static final String REQUEST_PARAM_RESET_STATE				= "resetState";
	public static final String REQUEST_PARAM_PARENTAGE					= "parentage";
	public static final String REQUEST_PARAM_SEARCH_CONFIGURATION		= "SearchConfiguration";
	public static final String REQUEST_PARAM_IMPORT_TEMPLATE			= "ImportTemplate";
	public static final String REQUEST_PARAM_CONTAINER_TYPE				= "ContainerType";
	public static final String REQUEST_PARAM_OTDS_PARTITION				= "otdsPartition";
	public static final String REQUEST_PARAM_BRANDINGS					= "brandings";
	public static final String REQUEST_PARAM_SELECTED_BRANDING			= "selectedBranding";

	/**
	 * The constant name and its string value differ. Clients send the string value,
	 * "canUserGroupAdmin".
	 */
	public static final String REQUEST_PARAM_IS_USER_GROUP_ADMIN		= "canUserGroupAdmin";
	
	/** The request attribute form that stores the form for user group hierarchy operations (for example, Add User Group, Delete User Group, Edit User Group, etc). */
	public static final String REQUEST_ATTRIBUTE_USER_GROUP_HIERARCHY_FORM		= "userGroupHierarchyForm";
	/**
	 * The search result attributes are set on the request, so they last for one request only.
	 */
	public static final String REQUEST_ATTRIBUTE_USER_SEARCH_RESULTS			= "userSearchResults";
	public static final String REQUEST_ATTRIBUTE_ADMIN_SEARCH_RESULTS			= "adminSearchResults";	
	public static final String REQUEST_ATTRIBUTE_OTDSGROUP_SEARCH_RESULTS = "otdsUserGroupSearchResults";
	public static final String REQUEST_ATTRIBUTE_GROUPS_BY_OTDSMAPPING = "groupsByOtdsMapping";
	
	/** The current user group status object stored in the session. */
	public static final String SESSION_ATTRIBUTE_CURRENT_USER_GROUP_STATUS = "currentUserGroupStatus";

	/** The current SecurityPolicyStatus object saved in the session. */
	public static final String SESSION_ATTRIBUTE_CURRENT_SECURITY_POLICY_STATUS = "currentSecurityPolicyStatus";

	/** The session key for the security policy object that is currently being edited, viewed, or created. */
	public static final String SESSION_ATTRIBUTE_CURRENT_SECURITY_POLICY_ID = "currentSecurityPolicyId";
	
	/** The session key for the user group hierarchy form. */
	public static final String SESSION_ATTRIBUTE_USER_GROUP_HIERARCHY_FORM = "userGroupHierarchyForm";
	
	/**
	 * Tree icon file names. They are resolved under TREE_IMAGES_PATH.
	 */
	public static final String EDITABLE_FOLDER_TREE_ICON			= "editfolder.gif";
	public static final String EDITABLE_FOLDER_OPEN_TREE_ICON		= "editfolderopen.gif";
	public static final String EDITABLE_FOLDER_OVER_TREE_ICON		= "editfolderover.gif";
	public static final String EDITABLE_FOLDER_OPEN_OVER_TREE_ICON	= "editfolderopenover.gif";
	public static final String EDITABLE_PAGE_TREE_ICON				= "editpage.gif";
	
	/**
	 * The action paths are relative to the web application context.
	 */
	public static final String DISPLAY_USER_GROUP_URL				= "/do/DisplayUserGroup";
	public static final String TREE_IMAGES_PATH						= "/images/common/tree/";
	/**
	 * This value ends with "?", so callers append query parameters directly. An example is
	 * REQUEST_PARAM_REFRESH_HIERARCHY + "=true".
	 */
	public static final String DISPLAY_USER_GROUP_HIERARCHY_URL		= "/do/DisplayUserGroupHierarchy?";
	
	/** ID of the root user group. */
	public static final String DEFAULT_USER_GROUP_ID = "1";
	public static final int DEFAULT_HORIZON = 1;
	
	/** Field Id for the virtual field named "Security Policies". */
	public static final String SECURITY_POLICIES_FIELD_ID			= "ELDANEX.FIELD.SECURITY POLICIES";
	/** Column name of the field containing the Security Policy Id of an asset */
	public static final String SECURITY_POLICY_ID_COLUMN_NAME		= "SEC_POLICY_ID";
}
