package com.eldanex.web.systemconfiguration;

/**
 * Constants to be used in Systems Configuration functionalities of AES.
 */
public class SystemConfigurationConstants 
{
    
    //List of groups
    public static final String GROUPS_LIST = "groupsList";
    
    //To identify edit mode for component details
    public static final String EDIT_COMPONENT_PARAM = "editcomponent";
    /**
     * The value of the editcomponent request parameter that signals edit mode.
     */
    public static final String EDIT_COMPONENT_VALUE = "edit";
    
    //Group specific details
    public static final String GROUP_ID = "groupId";
    /**
     * Key names are shared between request or session attributes and the pages that read them, so
     * both sides must use the same string.
     */
    public static final String GROUP_DETAILS = "groupDetails";
    
    //Component specific details
    public static final String COMPONENT_ID="componentId";
    
    //To identify new mode 
    public static final String REQUEST_PARAM_MODE = "mode";
    /**
     * The value of the mode parameter that signals creation of a new item.
     */
    public static final String REQUEST_PARAM_MODE_NEW = "new";
    
    //New group specific details
    public static final String NEW_CONFIGURATION_GROUP = "Configuration group";
    public static final String GROUP_NAME = "groupName";
    
    //Properties datatypes list
    public static final String PROPERTIES_DATATYPE_LIST = "propertiesDataTypeList";
    /**
     * COMPONENT_NAME is "component", while COMPONENT_ID is "componentId". They are separate keys
     * and are not interchangeable.
     */
    public static final String COMPONENT_NAME = "component";
    public static final String COMPONENT_KEY = "key";
    
    //Properties search list
    public static final String PROPERTIES_SEARCH_LIST = "propertiesSearchList";
}
