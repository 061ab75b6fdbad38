/*
 * Holds the user-facing text of the search pages as public string constants. These cover error and
 * status messages, short labels for actions, fragments of a search-criteria summary, operator and
 * sort choices, and the headings of the saved-search table. Every value is a compile-time
 * constant, so Java copies it into each class that reads it. A changed text therefore only shows
 * up in a class once that class is recompiled. The class has no methods and no state.
 */
package com.privoza.servlet.search;

/** The message catalog is basically located here.
 */
public class MessageCatalog {
	// ERROR MESSAGE
	public static final String SRCH_ENG_NULL =
		"Eldanex is unable to connect to the Search server.  Please contact the Eldanex administrator.";
	/**
	 * Shown when the server returns a status the page cannot use. Like most error texts here, it
	 * ends by pointing the user to the administrator.
	 */
	public static final String STATUS_NULL =
		"An invalid status has been returned from the server.  Please contact the Eldanex administrator.";
	public static final String ENTER_NAME =
		"Please enter a name for this saved search."; 
	/**
	 * Ends with "Error #" and no number, so this text is only a prefix and reads as unfinished on
	 * its own.
	 */
	public static final String SERVER_ERROR =
		"Eldanex encountered a server error.  Error #";
	public static final String EXCEPTION_IS_HAPPENED =
		"Eldanex encountered an error.  Please contact the Eldanex administrator.";
	public static final String CANNOT_CONN_SRCH_ENG =
		"Eldanex was unable to access the search server.  Please contact the Eldanex administrator.";
	public static final String FAILED_CREATE_FORM_BEAN =
		"Eldanex was unable to create a search form.  Please contact the Eldanex administrator.";
	public static final String FAILED_GET_CACHE_INFO =
		"Eldanex was unable to retrieve cached information.  Please contact the Eldanex administrator.";
	/**
	 * Stops after "the class " with a trailing space and no period, so a class name can follow it.
	 */
	public static final String FAILED_CREATE_CLASS_OF =
		"Eldanex was unable to create the class ";
	public static final String NO_SRCH_CRITERIA =
		"Eldanex is unable to perform the search because your search criteria are incomplete or invalid.";
	/**
	 * Uses the same wording as the other errors, but names a search error rather than a connection
	 * failure.
	 */
	public static final String SRCH_RESULT_NULL =
		"Eldanex encountered a search error.  Please contact the Eldanex administrator.";
	public static final String SRCH_NO_HIT = 
		"There are no assets matching your search criteria.";
	/**
	 * Refers to the previous page, unlike UPDATE_SAVED_NO_CRITERIA, which says the same thing
	 * without pointing back.
	 */
	public static final String SAVE_NO_CRITERIA =
		"Eldanex cannot save this search because your search criteria (from the previous page) are incomplete or invalid.  Please return and update your search criteria.";
	public static final String UPDATE_SAVED_NO_CRITERIA =
		"Eldanex cannot save this search because your search criteria are incomplete or invalid.";
	public static final String SAVE_SUCCESS =
		"The search was saved successfully.";
	public static final String FAILED_GET_FORM_BEAN =
		"Eldanex was unable to retrieve form data.  Please contact the Eldanex administrator.";
	public static final String FAILED_RELEASE_LOCK =
		"Eldanex was unable to release the lock for the search.";
	public static final String FAILED_RETRIEVE_LOCK =
		"Eldanex was unable to retrieve the lock for the search.";
	public static final String SELECT_SRCH_FIRST =
		"Please select a saved search.";
	public static final String ADD_TO_BASKET =
		"Selected searches are in the Basket.";
	public static final String FAILED_GET_BASKET = 
		"Eldanex could not retrieve the basket for adding selected searches.";
	public static final String FAILED_RETRIEVE_SRCH_CRC =
		"Failed to retrieve search criteria for the saved search.";
	public static final String SRCH_UPDATED = 
		"The search was updated successfully.";
	/**
	 * Joined from two literals with a space between the sentences. Because both parts are
	 * literals, the result is still a compile-time constant.
	 */
	public static final String NO_MODEL = "Unable to determine the model for this search. " +
		"It may not be valid.";
	public static final String PUBLIC_RESTRICTED = "Permission to save a public search is restricted.";

	/**
	 * Starts in lower case and carries no count, so it reads as the tail of a sentence that opens
	 * with a number. SRCH_DELETE_SUCCESS stands alone.
	 */
	public static final String ARE_DELETED = 
		"saved searches were deleted.";
	public static final String INVALID_MAX_HITS = 
		"Your maximum result set size is not valid. Please check your Search Preference.";
	public static final String INVALID_LEFT_PAREN = 
		"Invalid left parentheses specified.";
	public static final String INVALID_RIGHT_PAREN = 
		"Invalid right parentheses specified.";
	/**
	 * Points the user to a Details control for the full message text.
	 */
	public static final String SEE_DETAIL = 
		"To see the detailed message, please click Details.";

	public static final String SRCH_DELETE_FAILURE = 
		"Eldanex was unable to delete some saved searches.";
	public static final String SRCH_DELETE_SUCCESS = 
		"All selected saved searches were deleted.";
	public static final String SRCH_DELETED = 
		"The saved search was deleted.";

	/**
	 * A field label rather than a message.
	 */
	public static final String SRCH_NAME = "Saved search name";
	/**
	 * Ends with a colon and a space, so the offending value can follow it.
	 */
	public static final String INVALID_DATE_FORMAT = 
		"You have used an invalid date format: ";
	/**
	 * The text speaks of an enumerated value rather than a number. INVALID_FORMAT holds the
	 * general wording.
	 */
	public static final String INVALID_NUMBER_FORMAT =
		"Invalid enumerated value specified.";
	public static final String INVALID_FORMAT =
		"Invalid value specified.";
	public static final String CANCEL_EDIT = "Your changes have been cancelled.";

	// ALT MESSAGE
	public static final String ALT_BACK_TO_SAVED_MENU = 
		"Back to saved searches menu";
	/**
	 * The ALT_ texts are short phrases that name an action or a destination.
	 */
	public static final String ALT_EXE_SRCH = 
		"Execute the search";
	public static final String ALT_UPDATE_SRCH_CRC = 
		"Update the search criteria";
	public static final String ALT_CLEAR_SRCH_CRTR = 
		"Clear search criteria";
	public static final String ALT_DELETE_SRCH = 
		"Delete the selected searches";
	public static final String ALT_BACK_PREV = 
		"Back to previous page";
	public static final String ALT_CANCEL_CHANGE = 
		"Cancel the changes";
	/**
	 * A one-word variant, beside ALT_CANCEL_CHANGE, which says what is being cancelled.
	 */
	public static final String ALT_CANCEL_ACTION = "Cancel";
	public static final String ALT_CREATE_SRCH = 
		"Create a new search";
	public static final String ALT_UPDATE_SRCH =
		"Update the search";
	public static final String ALT_BACK_SRCH_FORM = 
		"Back to search form";
	public static final String ALT_RESET_FORM = 
		"Reset the form";
	public static final String ALT_EXIT = 
		"Exit";
	public static final String ALT_UPDATE_SRCH_INFO = 
		"Update the search info";
	public static final String ALT_CLEAR_SRCH_INFO = 
		"Clear the search info";
	public static final String ALT_RESET_SRCH_INFO =
		"Reset the search info"; 

	/**
	 * The label for adding one more criteria line.
	 */
	public static final String ALT_MORE =
		"Add another line";
	public static final String ALT_DOWNLOAD = 
		"Download selected saved searches";
	public static final String ALT_EMAIL = 
		"Email selected saved searches";
	public static final String ALT_EMAIL_AS_URL = 
		"Email As URL selected saved searches"; 
	/**
	 * Phrased as a yes-or-no question, unlike the other ALT_ texts.
	 */
	public static final String ALT_DELETE_CONFIRMATION = "Are you sure you want to delete the selected Saved Search(es)?";
	public static final String ALT_VIEW_SEARCH_CRITERIA = 
		"View the Search Criteria";
        
	/**
	 * A single-word label.
	 */
	public static final String SEARCH = "Search";
	// HELP MESSAGE
	// search criteria summary
	public static final String SUM_FULL_TEXT_CRITERIA = 
		"with full text criteria of:";
	/**
	 * The SUM_ texts are fragments that read as continuations of "Find assets...". Several end
	 * with a colon so that a value can follow.
	 */
	public static final String SUM_FIND_ASSETS = 
		"Find assets...";
	public static final String SUM_WITH_IMAGES_LIKE = 
		"with Images like";
	public static final String SUM_WITH_IMAGES_LIKE_OBJECT = 
		"with Images like Object:";
	public static final String SUM_ASSOC_WITH_TERM = 
		"associated with Vocabulary Term";
	public static final String SUM_IN_SAME_GROUP = 
		"in the same group";
	public static final String SUM_BOOL_COND = 
		"Boolean conditions";
	public static final String SUM_MODEL = "model";
	public static final String SUM_SORTED_BY = 
		"Sorted by:";

	// advanced search
	public static final String VOCAB_ONLY_TERMS = "only";
	/**
	 * Together with VOCAB_ONLY_TERMS, these give three scopes for a vocabulary term: the term
	 * alone, or the term with its narrower or related terms.
	 */
	public static final String VOCAB_NARR_TERMS = 
		"or narrower terms"; 
	public static final String VOCAB_RELA_TERMS = 
		"or related terms"; 
	/**
	 * Shows the boolean choice in words, with the operator in brackets.
	 */
	public static final String SRCH_OPER_ALL = 
		"all (and)";
	public static final String SRCH_OPER_ANY = 
		"any (or)";
	/**
	 * These two texts are the wording for the loose and exact comparison choices.
	 */
	public static final String SRCH_OPER_IS_LIKE = 
		"is like";
	public static final String SRCH_OPER_IS_EXACTLY = 
		"is exactly";
	/**
	 * Framed in dashes so it stands out as a not-applicable entry.
	 */
	public static final String NA_STRING = "----- NA -----";
	public static final String SORT_ASC = "Ascending";
	public static final String SORT_DESC = "Descending";
    

	/**
	 * Each title has a matching help-text label.
	 */
	public static final String SAVED_SEARCH_INFO_TITLE = "Saved Search";
    public static final String SAVED_SEARCH_HELP_TEXT = "Saved Search Tips";
	public static final String GLOBAL_SEARCH_TITLE = "Keyword/Favorite Search";
	public static final String GLOBAL_SEARCH_HELP_TEXT = "Keyword/Favorite Search Tips";
    /**
     * Describes a scope covering both properties and content.
     */
    public static final String GLOBAL_PROP_AND_CONTENT_SCOPE = "Properties and Content";
    
    // Table column names for saved searches
    public static final String TABLE_NAME = "Name";
    public static final String TABLE_DESCRIPTION = "Description";
    public static final String TABLE_LAST_MODIFIED_BY = "Last Modified By";
    public static final String TABLE_LAST_MODIFIED_ON = "Last Modified";
    public static final String TABLE_FAVORITE = "Favorite?";
    public static final String TABLE_ACTION = "Actions";
    /**
     * Text shown in place of the table when it has no rows.
     */
    public static final String ERR_NO_SRCHES = "No Saved Searches are currently available.";
    /**
     * Texts for the three actions offered on a saved search.
     */
    public static final String EDIT_DETAILS = "Edit Properties";
    public static final String RUN_SEARCH = "Run Search";
    public static final String REFINE_SEARCH = "Refine Search";    
}
