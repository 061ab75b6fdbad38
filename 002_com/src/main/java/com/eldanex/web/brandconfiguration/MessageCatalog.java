/*
 * Holds the fixed texts for the brand configuration pages; the delete action puts
 * DELETED_SUCESSFULLY into the request's infoMsgs attribute after a successful delete.
 */
package com.eldanex.web.brandconfiguration;

public class MessageCatalog {
	public static final String BRAND_CONFIGURATION_TITLE = "Brand Configurations";
	public static final String NO_BRAND_CONFIGURATION = "No Brand Configuration";
	public static final String BRAND_CONFIGURATION_DELETE_CONFIRMATION_MESSAGE = "Are you sure you want to delete this Brand Configuration?";

	public static final String NA_STRING = "----- NA -----";

	/** Delete Branding Success Message */
	public static final String DELETED_SUCESSFULLY = "Brand Configuration is deleted Successfully";

	/**
	 * Unlike the other constants, this value is a dotted key, not display text.
	 */
	public static final String MESSAGE_BRAND_CONFIG_SAVE_ERROR = "message.error.admin.brandconfig.save";
}
