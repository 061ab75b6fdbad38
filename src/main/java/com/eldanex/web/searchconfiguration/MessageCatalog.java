/*
 * Holds the fixed user-facing texts for the search configuration pages: page titles, a
 * placeholder, delete confirmations, a success notice and validation messages. The validation
 * texts end in ": " so that the caller can append the field's name.
 */
package com.eldanex.web.searchconfiguration;

/**
 * This java file contains all the constants that are used by the Configuration
 * process.
 */
public class MessageCatalog {

  public static final String SEARCH_CONFIGURATION_TITLE = "Advanced search configurations";

  public static final String CREATE_SEARCH_CONFIGURATION_TITLE = "Create Advanced Search Configuration";

  public static final String NO_SEARCH_CONFIGURATION = "No Search Configuration";

  public static final String FIXED_SEARCH_FIELD_DELETE_CONFIRMATION_MESSAGE = "Are you sure you want to delete this Fixed Search Field?";

  public static final String CANDIDATE_SEARCH_FIELD_DELETE_CONFIRMATION_MESSAGE = "Are you sure you want to delete this Candidate Search Field?";

  public static final String SEARCH_CONFIGURATION_DELETE_CONFIRMATION_MESSAGE = "Are you sure you want to delete this Search Configuration?";

  public static final String NA_STRING = "----- NA -----";

  /**
   * A prefix to which the field name is added: DATA_IS_EMPTY + "Title" gives "You have to enter a
   * value for search field: Title".
   */
  public static final String DATA_IS_EMPTY = "You have to enter a value for search field: ";

  public static final String INVALID_DATE_FORMAT = "You have used an invalid date format for search field: ";

  public static final String INVALID_NUMBER_FORMAT = "Invalid enumerated value specified for search field: ";

  public static final String DELETED_SUCESSFULLY = "Search Configuration is deleted Successfully";

  public static final String INVALID_SELECTION = "You have to select all the drop downs for search field: ";

}
