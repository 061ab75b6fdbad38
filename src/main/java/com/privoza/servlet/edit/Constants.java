package com.privoza.servlet.edit;

/**
 * Key names shared by the edit actions and their JSPs. Lookups go by the string value, so changing
 * a value breaks every reader that still uses the old string.
 */
public class Constants 
{
	/**
	 *  indicates that the sequential edit button was clicked and this is how we know what type of edit this is.
	 */
  public static final String SEQEDIT_IN = "SE_IN";
  /**
   * keeps track of the last element in the basket so we can do a little client side processing on a prompt change.
   * 
   */
  public static final String SEQEDIT_LAST_ELEM = "SE_LASTELEM";
  /**
   * the current index in the array for the basket.
   */
  public static final String SEQEDIT_CUR_INDEX = "SE_CURINDEX";
  /**
   * The next index in the basket.
   */
  public static final String SEQEDIT_NEXT_INDEX = "SE_NEXT_INDEX";
  /**
   * the size of the basket, used to determine whether the button is text "save and close" or "save and next"
   */
  public static final String SEQEDIT_BASKET_SIZE = "SE_BASKETSIZE";
  /**
   * The TEAMS servlet only has one jsp in the tabs - rather than creating several jsps we will
   * keep this attribute to have the proper content displayed in th tab
   */
  public static final String EDIT_DISPLAY_TAB_JSP_REQ_ATT = "tabJSPName";
  /**
   *  The request parameter to indicate the tab that was clicked on.
   */
  public static final String EDIT_TAB_REQUEST = "tabs";
  /**
   * The value of a post parameter if a save action was hit in the edit screen.
   */
  public static final String SAVE_ACTION = "SAVE_ACTION";
  /**
   * The value of a parameter to indicate that update data has happened
   */
  public static final String UPDATE_DATA_DONE = "UPDATE_DATA_DONE";
  /**
   * The list of ASIs that must be checked against a basketted assets security attribute.
   */
  public static final String SEQEDIT_EDIT_SECURITY_OK_LIST = "SEQEDIT_EDIT_SECURITY_OK_LIST";
  /**
   * Indicates that a delete row caused control to come here.
   */
  public static final String FROM_DELETE_ROW = "fromDelete";
  /**
   * For indicating category data in the attributes of the page.
   */
  public static final String CATEGORY_DATA = "categoryData";

  /*
   * The following are attributes used for policy and user group warnings
   * while an asset is being edited.
   */
  public static final String ATTR_NO_NEED_TO_VERIFY_POLICY = "ATTR_NO_NEED_TO_VERIFY_POLICY";
  /**
   * Each policy or user group warning has one key for its show flag and one for its text.
   */
  public static final String ATTR_SHOW_POLICY_WARNING = "ATTR_SHOW_POLICY_WARNING";
  /**
   * The key's value, "ATTR_WARNING_TXT", differs from the constant's name; readers match on the
   * value.
   */
  public static final String ATTR_POLICY_WARNING_TXT = "ATTR_WARNING_TXT";

  public static final String ATTR_SHOW_USERGROUPS_WARNING = "ATTR_SHOW_USERGROUPS_WARNING";
  public static final String ATTR_USERGROUPS_WARNING = "ATTR_USERGROUPS_WARNING";

  /**
   * The show flag and the text for user group warnings are kept under separate keys.
   */
  public static final String ATTR_SHOW_USERGROUPS_WARNING_TXT = "ATTR_SHOW_USERGROUPS_WARNING_TXT";
  public static final String ATTR_USERGROUPS_WARNING_TXT = "ATTR_USERGROUPS_WARNING_TXT";
}
