/*
 * Holds the request names used by the user search actions: the parameter names that
 * SearchUsersAction copies from UserSearchForm onto its forward, and the keys for search origin
 * and selection type.
 */
package com.eldanex.web.user;

public class UserConstants
{
  public static final String REQUEST_PARAM_USER_ID = "userId";
  public static final String REQUEST_PARAM_LOGIN_NAME = "loginName";
  public static final String REQUEST_PARAM_FIRST_NAME = "firstName";
  public static final String REQUEST_PARAM_LAST_NAME = "lastName";
  public static final String REQUEST_PARAM_DEPARTMENT = "department";
  public static final String REQUEST_PARAM_ROLE = "role";          
  public static final String REQUEST_PARAM_USER_GROUP_ID = "userGroupId";
  public static final String REQUEST_PARAM_OPERATOR = "operator";  
  public static final String REQUEST_PARAM_DESTINATION_UNIT_ID = "destinationUnitId";
  public static final String REQUEST_PARAM_APPLY_URL = "applyURL";
  public static final String REQUEST_PARAM_UNIT = "unit";
  public static final String REQUEST_PARAM_DESTINATION_FRAME = "destinationFrame";
  public static final String REQUEST_PARAM_ADMIN_TYPE = "adminType";  
  
  public static final String REQUEST_ATTR_SINGLE_SELECTION_TYPE_VALUE = "single";
  /**
   * DisplayUserSearchAction reads this name as a request parameter and SearchUsersAction writes it
   * as a request attribute, so one name serves both directions.
   */
  public static final String REQUEST_ATTR_SINGLE_SELECTION_TYPE = "userSelectionType";
  /**
   * This name is also used both ways, as a parameter and as an attribute.
   */
  public static final String REQUEST_ATTR_SEARCH_FROM = "searchFrom";
}
