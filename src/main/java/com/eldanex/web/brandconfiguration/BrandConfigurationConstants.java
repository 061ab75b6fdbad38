/*
 * Names the "brandConfigId" key that the show and delete actions read as a request parameter.
 */
package com.eldanex.web.brandconfiguration;

public class BrandConfigurationConstants {

	public static final String BRAND_CONFIG_ID_SELECTED = "brandConfigId";
	public static final String FIELD_INDEX = "fieldIndex";

}
