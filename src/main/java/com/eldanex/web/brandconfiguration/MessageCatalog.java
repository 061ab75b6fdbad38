/*
 * Holds the fixed English texts used by the brand configuration actions, plus one dotted message
 * key.
 */
package com.eldanex.web.brandconfiguration;

public class MessageCatalog {

	public static final String BRAND_CONFIGURATION_TITLE = "Brand configurations";
	public static final String NO_BRAND_CONFIGURATION = "No Brand Configuration";
	public static final String BRAND_CONFIGURATION_DELETE_CONFIRMATION_MESSAGE = "Are you sure you want to delete this Brand Configuration?";
	public static final String NA_STRING = "----- NA -----";
	public static final String DELETED_SUCESSFULLY = "Brand Configuration is deleted Successfully";

	/**
	 * Unlike the constants above, this is a dotted resource key, not display text.
	 */
	public static final String MESSAGE_BRAND_CONFIG_SAVE_ERROR = "message.error.admin.brandconfig.save";

}
