/*
 * Holds the fixed user-facing text for the category search pages: error and status messages, page
 * title and help heading, and button labels, tooltips and sort names. All values are compile-time
 * constants, so Java copies them into the classes that use them, and a changed message only shows
 * up after those classes are recompiled too.
 */
package com.privoza.servlet.vocab;

public class MessageCatalog {

    //Messages
    public static final String PAGE_TITLE = "Category Search";
    public static final String PAGE_HELP = "Category Search Tips";
    public static final String VOCAB_CONN_FAILED = "Eldanex is unable to contact the Vocabulary Server.  Please contact the Eldanex administrator.";
    public static final String RESULT_NULL = "The search returned no categories.";
    /**
     * Ends with "#" and carries no number. Nothing in this class adds one.
     */
    public static final String SERVER_ERROR = "Server error: #";
    public static final String ENTER_STRING_FIRST = "Please enter a search string first.";
    public static final String NO_MATCHES_FOUND = "No categories matched your search.  Try using the '*' wildcard to expand your search.";
    public static final String INVALID_NODE_ID = "Invalid node id.";
    public static final String NULL_NODE_ID = "Cannot get a valid node id to visit.";
    public static final String INCOMPLETE_PATH_INFO = "The path information is incomplete.  Please contact the Eldanex administrator.";
    public static final String NO_TOP_LEVEL_BROWSE = "Eldanex is unable to display top level categories.  Please contact the Eldanex administrator.";

    //UI text
    public static final String FIND_BUTTON =  "SEARCH";
    public static final String ALT_SEARCH_CATEGORY = "Search for categories";
    /**
     * Ends in a space and names no class, so on its own it reads as an unfinished sentence.
     */
    public static final String FAILED_CREATE_CLASS_OF = "Eldanex was unable to create the class ";
    public static final String FAILED_CREATE_FORM_BEAN = "Eldanex was unable to create a search form.  Please contact the Eldanex administrator.";
    public static final String GLOBAL_PROP_AND_CONTENT_SCOPE = "Properties and Content";
    public static final String ALT_EXE_SRCH = "Execute the search";
    public static final String FAILED_GET_FORM_BEAN = "Eldanex was unable to retrieve form data.  Please contact the Eldanex administrator.";
    public static final String SORT_ASC = "Ascending";
    public static final String SORT_DESC = "Descending";
    public static final String FIND_CATEGORY_BUTTON = "FIND";
}
