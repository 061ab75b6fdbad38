/*
 * Holds the fixed user-facing texts of the advanced search configuration screens as string
 * constants: page titles, delete confirmations, a placeholder for fields with no operand, a
 * deletion notice and validation messages.
 */
package com.eldanex.web.searchconfiguration;

public class MessageCatalog {
	public static final String SEARCH_CONFIGURATION_TITLE = "Advanced Search Configurations";
	public static final String CREATE_SEARCH_CONFIGURATION_TITLE = "Create Advanced Search Configuration";
	public static final String NO_SEARCH_CONFIGURATION = "No Search Configuration";
	public static final String FIXED_SEARCH_FIELD_DELETE_CONFIRMATION_MESSAGE = "Are you sure you want to delete this Fixed Search Field?";
	public static final String CANDIDATE_SEARCH_FIELD_DELETE_CONFIRMATION_MESSAGE = "Are you sure you want to delete this Candidate Search Field?";
	public static final String SEARCH_CONFIGURATION_DELETE_CONFIRMATION_MESSAGE = "Are you sure you want to delete this Search Configuration?";
	/**
	 * Stored as the field value by ScalarFixedSearchField.populateValue when the operand count is
	 * 0, so an operator that takes no operand still carries a displayable value.
	 */
	public static final String NA_STRING = "----- NA -----";
	/**
	 * This and the other validation texts below end in ": " and read as prefixes to a field name.
	 */
	public static final String DATA_IS_EMPTY = "You have to enter a value for search field: "; 
	public static final String INVALID_DATE_FORMAT = "You have used an invalid date format for search field: ";
	public static final String INVALID_NUMBER_FORMAT = "Invalid enumerated value specified for search field: ";
	public static final String DELETED_SUCESSFULLY = "Search Configuration is deleted Successfully";
	public static final String INVALID_SELECTION = "You have to select all the drop downs for search field: ";
}
