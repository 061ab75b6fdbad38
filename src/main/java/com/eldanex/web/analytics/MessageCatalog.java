/*
 * User-facing message texts that the analytics actions put into the errMsgs and infoMsgs request
 * attributes.
 */
package com.eldanex.web.analytics;

public class MessageCatalog {
    
    public static final String ANALYTICS_TITLE = "Analytics";
	
	public static final String INFO_MSG = "Analytics configuration saved";
        
        public static final String REQUIRED_FIELDS = "Fill the required fields";

}
