/*
 * Holds fixed English text for the property pages: a security label, a required-field tooltip, an
 * add-row label and the message shown when preferences select nothing.
 */
package com.privoza.servlet.property;

public class MessageCatalog {

    public static final String ASSET_LEVEL_SECURITY = "Asset Level Security";
    public static final String REQUIRED_TOOL_TIP = "Required Field";
    public static final String ADD_ROW = "Add Another Row";
    public static final String NO_FIELDS_DISPLAYED =
            "No properties or groups for this model have been selected in preferences.";
    public static final String CHANGE_PREFERENCES = "Change Preferences";

}
