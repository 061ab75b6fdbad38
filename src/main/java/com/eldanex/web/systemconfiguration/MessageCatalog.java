/*
 * Constant string text for page titles and user messages; every member is a public static final
 * String, so callers read the values directly without creating an instance.
 */
package com.eldanex.web.systemconfiguration;

/**
 * Info/Error/Warning messages map/repository to be displayed in various functionalities of 
 * AES Settings.
 */
public class MessageCatalog 
{
    
    /** Field/Label constants */
    public static final String SYSTEM_CONFIGURATION_TITLE = "Settings";
    /**
     * Each of these is a compile-time constant that Java inlines into referencing classes, so
     * changing its text only takes effect once those classes are recompiled.
     */
    public static final String SYSTEM_CONFIGURATION_SEARCH_TITLE = "Search results";
    public static final String VIEW_GROUP_TITLE = "View group";
    public static final String EDIT_GROUP_TITLE = "Edit group";
    public static final String NEW_COMPONENT_TITLE = "New component";
    public static final String EDIT_COMPONENT_TITLE = "Edit component";
    public static final String CONFIGURATION_GROUP = "Configuration group";
    public static final String COMPONENT_TITLE = "Component";
    
    /** Info/Error/Warning messages */
    public static final String NO_SECTIONS_AVAILABLE = "No sections are available";
    /**
     * Messages hold fixed wording with no format placeholders, so callers can show them exactly as
     * written.
     */
    public static final String NO_RESULTS_AVAILABLE = "No Search results";
    public static final String CREATE_GROUP_SUCCESS = "Group is created successfully";
    public static final String UPDATE_GROUP_SUCCESS = "Group is updated successfully";
    public static final String CREATE_COMPONENT_SUCCESS = "Component is created successfully";
    public static final String UPDATE_COMPONENT_SUCCESS = "Component is updated successfully";
    public static final String NO_COMPONENTS_AVAILABLE = "No components available";
    public static final String NO_PROPERTIES_AVAILABLE = "No properties available";
    public static final String WRONG_INPUTS_RECEIVED = "Wrong inputs received";
}
