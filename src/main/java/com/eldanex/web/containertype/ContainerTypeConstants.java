/*
 * Shared string keys for the folder-type admin pages: names of request and session attributes and
 * parameters, page titles, the "true"/"false" strings that view flags are compared with, and the
 * preference category, key and Y/N values that decide whether tabular fields may be offered for
 * inheritance.
 */
package com.eldanex.web.containertype;

public class ContainerTypeConstants {
	public static final String CONTAINER_TYPE = "containerType";
	public static final String CONTAINER_TYPES = "containerTypes";
	/**
	 * Both titles are stored under the "template_title" request attribute by the actions, so the
	 * rendered page heading comes from here.
	 */
	public static final String TITLE_CONTAINER_TYPES = "Folder types";
	public static final String TITLE_CONTAINER_TYPE = "Folder type";
	public static final String EDIT_VIEW = "editView";
	public static final String VIEW_ONLY = "viewOnly";
	/**
	 * Flags are compared with equals, so only the exact lowercase "true" switches a mode on.
	 */
	public static final String TRUE = "true";
	public static final String FALSE = "false";
	public static final String ID = "id";
	public static final String ALL_LEVEL_FIELD_IDS = "allLevelInheritedFields";
	public static final String ONE_LEVEL_FIELD_IDS = "oneLevelInheritedFields";
	public static final String ALLOWED_CHILD_TYPE_IDS = "allowedChildTypeIds";
	public static final String THUMBNAIL_ID = "thumbnailId";
	public static final String PREVIEW_ID = "previewId";
	public static final String MODEL_IDS = "modelIds";
	public static final String FIELD_IDS = "fieldIds";
	public static final String ALLOWED_CHILD_TYPES = "allowedContainerTypes";
	/**
	 * The selected lists are the form values that passed validation, kept apart from the raw
	 * submitted arrays named above.
	 */
	public static final String SELECTED_ALL_LEVEL_FIELDS = "selectedAllLevelFieldIds";
	public static final String SELECTED_ONE_LEVEL_FIELDS = "selectedOneLevelFieldIds";
	public static final String SELECTED_ALLOWED_CHILD_TYPES = "selectedAllowedChildIds";
	public static final String SELECTED_ALLOWED_USER_GROUPS = "selectedAllowedUserGroups";
	public static final String IS_DEFAULT_USERGROUP_SELECTED = "isDefaultUserGroupSelectedForContainerType";
	/**
	 * These three keys form the preference path, and N is the default when the preference is
	 * unset.
	 */
	public static final String TRESOURCE_WEB = "WEB";
	public static final String TRESOURCE_ADMIN = "ADMIN";
	public static final String TRESOURCE_ALLOW_TABULAR_FIELDS = "ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES";
	public static final String TRESOURCE_VALUE_NO = "N";
	public static final String TRESOURCE_VALUE_YES = "Y";
	public static final String REVERT_THUMBNAIL = "revertThumbnail";
	public static final String REVERT_PREVIEW = "revertPreview";
}
