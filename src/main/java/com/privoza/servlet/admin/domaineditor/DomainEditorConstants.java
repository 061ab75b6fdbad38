package com.privoza.servlet.admin.domaineditor;

/**
 * This constants file will contain constants that will be used within the domain editor action classes
 */

public class DomainEditorConstants {
	
	/** The Constants. */
	
	public static final int DEFAULT_MODEL_ID = 1;
	/**
	 * Request attribute name read by the domain pages; the actions set it with the literal
	 * "domainId", so both must match.
	 */
	public static final String DOMAIN_ID = "domainId";
	public static final String FIELD_ID = "fieldId";
	public static final String DOMAIN_NAME = "domainName";
	/**
	 * Name for the model id value; DEFAULT_MODEL_ID is the value used when none is given.
	 */
	public static final String MODEL_ID="modelId";
	
	

}
