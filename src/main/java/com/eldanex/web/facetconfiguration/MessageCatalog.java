/*
 * Constant strings for the facet configuration pages: titles, delete confirmations, a
 * not-applicable placeholder, and validation message prefixes that end in a colon and a space. The
 * last constant holds the message key that FacetField.populateValue passes when it throws its
 * combined validation error.
 */
package com.eldanex.web.facetconfiguration;

/**
 * 
 *         This class provides message catalog for Facet Configuration.
 * 
 */
public class MessageCatalog
{
	
	public static final String FACET_CONFIGURATION_TITLE = "Facet Configurations";
	
	public static final String CREATE_FACET_CONFIGURATION_TITLE = "Create Facet Configuration";
	
	public static final String NO_FACET_CONFIGURATION = "No Facet Configuration";
	
	public static final String CANDIDATE_FACET_FIELD_DELETE_CONFIRMATION_MESSAGE = "Are you sure you want to delete this Facet Field?";
	
	public static final String FACET_CONFIGURATION_DELETE_CONFIRMATION_MESSAGE = "Are you sure you want to delete this Facet Configuration?";
	
	public static final String NA_STRING="----- NA -----";
	
	public static final String DATA_IS_EMPTY="You have to enter a value for facet field: ";
	
	public static final String INVALID_DATE_FORMAT="You have used an invalid date format for facet field: ";
	
	public static final String INVALID_NUMBER_FORMAT="Invalid enumerated value specified for facet field: ";
	
	public static final String DELETED_SUCESSFULLY="Facet Configuration is deleted Successfully";
	
	public static final String INVALID_SELECTION ="You have to select all the drop downs for facet field: ";
	
	/**
	 * Must stay equal to the literal key used in FacetField.populateValue, so that both resolve to
	 * the same message.
	 */
	public static final String MESSAGE_FACET_CONFIG_SAVE_ERROR ="message.error.admin.facetconfig.save" ;
}
