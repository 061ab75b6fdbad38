/*
 * Shared constants for the property servlets. Almost all are String keys, prefixes, tag names and
 * punctuation, and two are int pixel sizes.
 */
package com.privoza.servlet.property;

public class PropertyConstants {

    /**
     * The two selection keys are upper-case, while most keys below are camel-case. Code should use
     * these constants rather than retyped literals so that the case matches.
     */
    public static final String  USER_SELECTIONS             	= "USER_SELECTIONS";
    public static final String  BULK_EDIT_USER_SELECTIONS             = "BULK_EDIT_USER_SELECTIONS";
    /**
     * The _COLUMN values are upper-case, with an underscore in "MODEL_ID" and "CONTENT_TYPE".
     */
    public static final String  MODEL_ID_COLUMN                	= "MODEL_ID";
    public static final String  NAME_COLUMN                    	= "NAME";
    public static final String  CONTENT_TYPE_COLUMN            	= "CONTENT_TYPE";

    public static final String  MODEL_NAME                     	= "Model";

    /**
     * These are bare words with no separator. FIELD_SEPARATOR is defined apart from them.
     */
    public static final String  SCALAR_PREFIX                  	= "scalar";
    public static final String  TABLE_PREFIX                   	= "table";

    public static final String  TERM_PREFIX                    	= "term";
    /**
     * "termLookup" differs from TERM_LOOKUP_ACTION's "termLookUpAction" in the case of the U, so
     * neither string is a prefix of the other.
     */
    public static final String  TERM_LOOKUP						= "termLookup";
    public static final String  VOCAB_OPERATION			        = "vocabOperation";
    /**
     * Each of the three VOCAB_OPERATION_ values starts with VOCAB_OPERATION's value, so
     * startsWith(VOCAB_OPERATION) is true for all four constants.
     */
    public static final String  VOCAB_OPERATION_APPEND			= "vocabOperationAppend";
    public static final String  VOCAB_OPERATION_REPLACE			= "vocabOperationReplace";
    public static final String  VOCAB_OPERATION_DELETE			= "vocabOperationDelete";
 
    public static final String  MODEL_ID_PREFIX                	= "model_id";

    public static final String  PREFERRED_MODEL_ID_NAME			= "preferredModelId";
    public static final String  META_TABLE_SIZE_NAME			= "metaTableSize";

    public static final String  IMG_NAME                       	= "img";
    public static final String  CHECKBOX_NAME                  	= "cbox";

    /**
     * These are int pixel sizes, both 14, unlike the surrounding String constants.
     */
    public static final int     CHECKBOX_HEIGHT                	= 14;
    public static final int     CHECKBOX_WIDTH                 	= 14;

    public static final String  PROPERTY_DATA_HANDLE_NAME  		= "propertyDataHandle";

    /**
     * YES_STR is the single letter "Y", so tests against it must match that exact case.
     */
    public static final String  YES_STR                 		= "Y";
    public static final String  COLON_STR						= ":";
    public static final String  SEMICOLON_STR					= ";";
    public static final String  DOT_STR                 		= ".";
    public static final String  COMMA_STR						= ",";
    public static final String  QUESTION_STR                    = "?";
    public static final String  EXCLAMATION_STR                 = "!";
    public static final String  DOLLAR_STR                 		= "$";
    public static final String  EMPTY_STR                 		= "";
    public static final String  ENTRY_TAG                 		= "entry";
    public static final String  NAME_TAG                 		= "name";
    /**
     * VAL_TAG's value is "value", not "val". NAME_TAG is "name".
     */
    public static final String  VAL_TAG                 		= "value";

    public static final String  POLICY_SER_NAME					= "policySer";
    public static final String  ASSET_NAME_SER_NAME				= "assetNameSer";
    public static final String  POLICY_INFO_NAME				= "policyInfo";
    public static final String  POLICY_IDENTIFIED				= "policy";
    public static final String  POLICY_TO_APPLY                 = "toApply";

    public static final String  MODEL_ID_SER_NAME				= "modelIdSer";
    public static final String  BASIC_SCALAR_SER_NAME		    = "basicScalarSer";
    public static final String  BASIC_TABLE_SER_NAME		    = "basicTableSer";
    /**
     * SELECTED_TERM_NAME and SELECTED_MODEL lack the "Ser" suffix that their neighbours carry.
     */
    public static final String  SELECTED_TERM_NAME			    = "selectedTerm";
    public static final String  SELECTED_MODEL                  = "selectedModel";
    public static final String  ADV_METADATA_SER_NAME			= "advMetadataSer";
	public static final String  DATE_FMT_NAME					= "dateFmt";
	public static final String  COMMON_FIELDS					= "commonFields";

    /**
     * NULL_TEXT is five characters with one space on each side. NULL_TEXT_NO_SPACES equals
     * NULL_TEXT.trim().
     */
    public static final String NULL_TEXT                        = " --- ";
    public static final String NULL_TEXT_NO_SPACES              = "---";
    
    public static final String TERM_LOOKUP_ACTION               = "termLookUpAction";
    
    public static final String CONTENT_TYPE                     = "contentType";
    public static final String NULL_VALUE                       = "nullValue";
    public static final String EMPTY_VALUE                      = "emptyValue";
    
    public static final String FIELD_SEPARATOR                  = "_";
    
    public static final String SINGLE_EDIT						= "singleEdit";
    
    /**
     * The names read ROW_ then an action, but the values put the action first: "deleteRow" and
     * "addRow".
     */
    public static final String ROW_DELETE                       = "deleteRow";
    public static final String ROW_ADD						    = "addRow";
    
    public static final String SECTION_NAME						= "sectionName";
    
    public static final String ASSET_NAME_PROMPT                = "ASSET_NAME_PROMPT";
    public static final String CONTENT_TYPE_PROMPT              = "CONTENT_TYPE_PROMPT";
    /**
     * This is the String "-1", so compare it with equals against text values, not with the int -1.
     */
    public static final String COMBONOVALUESELECTED             = "-1";

}
