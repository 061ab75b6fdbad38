/*
 * Holds log message texts as public string constants named DEBUG_ plus a number. The class has no
 * methods or state. Many texts end in a space or ": ", marking them as prefixes that a value is
 * appended to.
 */
package com.privoza.servlet.imprt;

public class DebugCatalog {
	// this class is only used to keep track of what debug ids exist in a central spot


	public static final String DEBUG_1 = "No date format in Tresource; using default: ";
	/**
	 * Same text as the error logged in AbstractServlet's getDateFmt and getRefreshRate. Those
	 * methods write the literal, so editing this constant does not change their output.
	 */
	public static final String DEBUG_2 = "Caught Preference exception in PropertyServlet init()!";
	/**
	 * Matches the message AbstractServlet logs when the refresh rate is zero, which is also
	 * written there as a literal rather than through this constant.
	 */
	public static final String DEBUG_3 = "Refresh rate was set to zero; overriding to default.";
	/**
	 * Prefix text: a status value is appended after the trailing space.
	 */
	public static final String DEBUG_4 = "Status from retrieveModelArray is ";
	public static final String DEBUG_5 = "Couldn't get sorted categories in gatherBasicFormData!";
	public static final String DEBUG_6 = "Caught exception on jsp forward to ";
	public static final String DEBUG_7 = "Set selected model id to ";
	public static final String DEBUG_8 = "Looking up term ";
	/**
	 * This text and DEBUG_34 differ only in the operation they name, retrieveTerms or
	 * resolveNodeIds, so keep them distinct when searching logs.
	 */
	public static final String DEBUG_9 = "retrieveTerms: getting conn to vocab";
	public static final String DEBUG_10 = "got engine";
	public static final String DEBUG_11 = "Setting this many paths: ";
	public static final String DEBUG_12 = "paths is null, no length?";
	public static final String DEBUG_13 = "Got result from findThesaurusTerm: ";
	public static final String DEBUG_14 = "Caught Eldanex exception";
	/**
	 * DEBUG_15 through DEBUG_18 describe the stages of obtaining and releasing a connection, from
	 * an invalid connection to the final release.
	 */
	public static final String DEBUG_15 = "Connection was null or invalid?";
	public static final String DEBUG_16 = "Got no connection exception";
	public static final String DEBUG_17 = "Got bad connection exception";
	public static final String DEBUG_18 = "Releasing connection";
	public static final String DEBUG_19 = "Returning status ";
	public static final String DEBUG_20 = "Setting model id to ";
	public static final String DEBUG_21 = "Couldn't get editable fields for category id: ";
	public static final String DEBUG_22 = "getting parameter ";
	public static final String DEBUG_23 = "creating new metadata field: ";
	public static final String DEBUG_24 = "category had no data?";
	public static final String DEBUG_25 = "category data was null for model ";
	public static final String DEBUG_26 = "metadata was null in gatherBasicFormData??";
	public static final String DEBUG_27 = "creating idname array of this size: ";
	public static final String DEBUG_28 = "scalarVector was empty";
	public static final String DEBUG_29 = "Setting metadata on user selection";
	public static final String DEBUG_30 = "Returning from gatherFormData(): ";
	public static final String DEBUG_31 = " has value ";
	public static final String DEBUG_32 = "This node id is selected: ";
	public static final String DEBUG_33 = "nodes were null, nothing to save";
	public static final String DEBUG_34 = "resolveNodeIds: getting conn to vocab";
	public static final String DEBUG_35 = "Got result from retrieveNodeAndChild: ";
	public static final String DEBUG_36 = "no form type, not gathering any data";
	public static final String DEBUG_37 = "Cannot proceed because this directory does not exist: ";
	public static final String DEBUG_38 = "No preferences for property_edit";
	public static final String DEBUG_39 = "NumberFormatException: Unable to retrieve preferences for properties; using defaults.";
	public static final String DEBUG_40 = "Couldn't get models in checkForBasicPreferences!";
	public static final String DEBUG_41 = "Caught NumberFormatException, setting assets/subfiles counts to defaults.";
	/**
	 * DEBUG_42 to DEBUG_49, DEBUG_60, DEBUG_69 and DEBUG_71 all concern getImportJobInfo and its
	 * working-area paths and delimiters.
	 */
	public static final String DEBUG_42 = "getImportJobInfo: checking inside session";
	public static final String DEBUG_43 = "getImportJobInfo: found job info in session";
	public static final String DEBUG_44 = "getImportJobInfo: job info not in form or session, creating new job";
	public static final String DEBUG_45 = "getImportJobInfo: created job!";
	public static final String DEBUG_46 = "getImportJobInfo: created relative path as ";
	public static final String DEBUG_47 = "getImportJobInfo: new relative WA is ";
	public static final String DEBUG_48 = "getImportJobInfo: serverDelim equals web server's delimiter, no need to swap";
	public static final String DEBUG_49 = "getImportJobInfo: getting job info from request parameters";
	public static final String DEBUG_50 = "Key (table) had an entry, but no vector: ";
	public static final String DEBUG_51 = "skipping UOIS table in hashtable processing";
	public static final String DEBUG_52 = "Caught IO exception";
	public static final String DEBUG_53 = "No advanced property information to write.";
	public static final String DEBUG_54 = "Creating new StrIdName with col/val: ";
	public static final String DEBUG_55 = "Looking for entry for table: ";
	public static final String DEBUG_56 = "Found entry, appending to vector";
	public static final String DEBUG_57 = "Didn't find entry, creating new element";
	public static final String DEBUG_58 = "Couldn't find table/column info for prompt id: ";
	public static final String DEBUG_59 = "No user-specified scalar metadata to write.";
	public static final String DEBUG_60 = "*** getImportJobInfo, returning job: ***";
	public static final String DEBUG_61 = "Creating XML files in directory: ";
	public static final String DEBUG_62 = "Local working area was null";
	public static final String DEBUG_63 = "id: ";
	public static final String DEBUG_64 = "Creating directory: ";
	public static final String DEBUG_65 = "Result of directory creation is ";
	public static final String DEBUG_66 = "local working area: ";
	public static final String DEBUG_67 = "local xml file: ";
	public static final String DEBUG_68 = "server xml file: ";
	/**
	 * Numbering is not consecutive: 70, 84, 86 to 93 and others are not defined. The highest
	 * suffix is therefore not a count of messages.
	 */
	public static final String DEBUG_69 = "getImportJobInfo: swapping server delim with ours: ";
	public static final String DEBUG_71 = "server delimiter: ";
	public static final String DEBUG_72 = "No user-specified table metadata to write.";
	/**
	 * Prefix text: the default size is appended.
	 */
	public static final String DEBUG_73 = "Meta table size was zero, defaulting to ";
	public static final String DEBUG_74 = "Creating TablePosition array of this many elements: ";
	public static final String DEBUG_75 = "tableVector was empty";
	/**
	 * Same wording as the vocab option message in AbstractServlet, which writes the default "N"
	 * into its own literal instead of appending it to this constant.
	 */
	public static final String DEBUG_76 = "Vocab option was empty, defaulting to ";
	public static final String DEBUG_77 = "Preferred model id from personalization is: ";
	public static final String DEBUG_78 = "Number of assets from personalization is: ";
	public static final String DEBUG_79 = "Meta table size from personalization is: ";
	public static final String DEBUG_80 = "Number of subfiles from personalization is: ";
	public static final String DEBUG_81 = "Preferred model id is ";
	public static final String DEBUG_82 = "No preferred model, choosing first one in list";
	public static final String DEBUG_83 = "First model id is ";
	/**
	 * Differs from DEBUG_2 only by omitting "PropertyServlet", so the two texts identify different
	 * sources in logs.
	 */
	public static final String DEBUG_85 = "Caught Preference exception in Servlet init()!";
	public static final String DEBUG_94 = "Can't find local working area path!!!!";
	public static final String DEBUG_95 = "Can't find server working area path!!!!";
	public static final String DEBUG_98 = "Checking for ";
	public static final String DEBUG_99 = "This file exists, parse it!";
	public static final String DEBUG_100 = "There truly is no user selections file!";
	public static final String DEBUG_112 = "Found user selections file: ";
	/**
	 * Prefix text: the IOException detail is appended.
	 */
	public static final String DEBUG_116 = "In writeUserSelections, got IOException: ";
	public static final String DEBUG_117 = "Creating newAM array of size: ";
	public static final String DEBUG_118 = "Adding existing element ";
	public static final String DEBUG_119 = "Not adding because not selected: ";
	public static final String DEBUG_120 = "Adding new element ";
	/**
	 * DEBUG_121 and DEBUG_122 are the two fallbacks when merging term lists: use the new list, or
	 * keep the original one.
	 */
	public static final String DEBUG_121 = "No terms in existing AM; using new AM list";
	public static final String DEBUG_122 = "No terms in new result set, using original AM list";
	public static final String DEBUG_123 = "Caught TJIpcConnection exception";
	public static final String DEBUG_124 = "Cannot rerieve required fields for given model";

}
