package com.privoza.servlet.search;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.search.SearchConstants;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.view.Basket;
import com.privoza.servlet.view.BasketItem;
import com.privoza.servlet.view.ViewServlet;

import java.beans.Beans;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.common.teamsi18n.TeamsI18n;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.common.xdr.StatMsg;
import ttsg_teams.fielded.data.FieldList;
import ttsg_teams.fielded.data.LookupValue;
import ttsg_teams.search.simple.FldCond;
import ttsg_teams.search.simple.FullTxtCond;
import ttsg_teams.search.simple.SearchData;
import ttsg_teams.search.simple.SearchDataOut;
import ttsg_teams.search.simple.SearchEngine;
import ttsg_teams.search.simple.SearchOperator;
import ttsg_teams.search.simple.SearchResult;
import ttsg_teams.search.simple.Srch;
import ttsg_teams.search.simple.SrchClass;
import ttsg_teams.search.simple.SrchField;
import ttsg_teams.search.simple.SrchSave;
import ttsg_teams.search.simple.SrchSimple;

public class SearchServlet extends TeamsServlet {
    private final static Log log = LogFactory.getLog(SearchServlet.class);

    public final static int ACT_SRCH_DISPLAY_QBF = 1;
    public final static int ACT_SRCH_DISPLAY_ADVANCED = 2;
    public final static int ACT_SRCH_DISPLAY_EXPERT = 3;
    public final static int ACT_SRCH_DISPLAY_TASKS = 4;
    public final static int ACT_SRCH_DISPLAY_GLOBAL = 100;
    public final static int ACT_SRCH_CREATE_QBF = 5;
    public final static int ACT_SRCH_CREATE_ADVANCED = 6;
    public final static int ACT_SRCH_CREATE_EXPERT = 7;
    public final static int ACT_SRCH_CREATE_SRCH_LIST = 8;
    public final static int ACT_SRCH_CREATE_GLOBAL = 101;
    public final static int ACT_SRCH_EXEC_QBF = 9;
    public final static int ACT_SRCH_EXEC_ADVANCED = 10;
    public final static int ACT_SRCH_EXEC_EXPERT = 11;
    public final static int ACT_SRCH_EXEC_SAVED = 12;
    public final static int ACT_SRCH_EXEC_GLOBAL = 102;
    public final static int ACT_SRCH_CREATE_SRCH = 13;
    public final static int ACT_SRCH_REMOVE_SEARCHES = 14;
    public final static int ACT_SRCH_CHANGE_BOOL_FIELD = 15;
    public final static int ACT_SRCH_ADD_BOOL_FIELD = 16;
    public final static int ACT_SRCH_ADD_SORT_FIELD = 17;
    public final static int ACT_SRCH_DISPLAY_UPDATE_SRCH_INFO = 18;
    public final static int ACT_SRCH_VIEW_SRCH = 19;
    public final static int ACT_SRCH_EDIT_SRCH = 20;
    public final static int ACT_SRCH_UPDATE_SRCH_INFO = 21;
    public final static int ACT_SRCH_UPDATE_SRCH_CRTR = 22;
    public final static int ACT_SRCH_ADD_SRCH_TO_BASKET = 23;
    public final static int ACT_SRCH_LIST_SRCHES = 24;
    public final static int ACT_SRCH_CANCEL_EDIT_SRCH = 25;
    public final static int ACT_SRCH_CLEAR_SRCH_CRTR = 26;
    public final static int ACT_SRCH_CHANGE_MODEL = 27;
    public final static int ACT_SRCH_CHANGE_OPERATOR = 28;

    /**
     * This is computed once when the class loads, from the Common singleton. A JSP path that
     * changes later is not picked up until the class is reloaded.
     */
    private final static String JSP_DIR = Common.getInstance().getJspPath() + Common.SRCH_JSP;
    // request attribute holding the current form bean
    public final static String FORM_BEAN = "FormBean";
    public final static String FORM_NAME = "form";  // form name from jsp
    public final static String BOOLEAN_OPERATOR ="booleanOperator"; // boolean operator
    public final static String MODEL = "model";
    public final static String CMD = "cmd";
    public final static String CURR_CATEGORY = "currCategory";
    public final static String CATEGORY = "category";
    
    // user preferences for searches
    private static final String FORM_SEARCHES = "form_searches";
    private static final String FULL_TEXT_OPERATOR = "ftxt_operator";
    private static final String BOOL_OPERATOR = "bool_operator";
    private static final String CHAR_COMP_OPERATOR = "char_comp_operator";
    private static final String DEFAULT_COMP_OPERATOR = "default_comp_operator";
    private static final String MAX_HITS = "max_hits";
    protected final static String PREFERRED_MODEL = "preferred model";
    
    // possible classnames for FormBeans
    public final static String QUERY_FORM = "QueryForm";    // quickie search zone
    public final static String GLOBAL_FORM = "GlobalForm";  // global search form
    public final static String ADVANCED_FORM = "AdvanceForm";  // advanced search
    public final static String EXPERT_FORM = "ExpertForm";  // expert search zone
    public final static String SAVED_SRCH_FORM = "SavedSearchForm";    // saved searches zone
    public static final String HOME_PAGE ="HomePage";
    public static final String NA_STRING = "----- NA -----";

    // All legal operators, one for each datatype
    private static SearchOperator[] numOperators = null;
    private static SearchOperator[] dateOperators = null;
    private static SearchOperator[] charOperators = null;
    private static SearchOperator[] defaultOperators = null;

    private static String[] vocabScopeOperators = null;
    
    /**
     * Link all actions with their action class.
     * @see com.privoza.servlet.common.TeamsServlet#setupActions()
     */
    public void setupActions() {
        // A single CreateFormAction instance serves all four create actions. It reads the action
        // id from each request, so it keeps no per-request state.
        CreateFormAction createFormAction = new CreateFormAction();
        addAction(SearchServlet.ACT_SRCH_DISPLAY_QBF, new DisplayAction(), "SEARCH_FORM");
        addAction(SearchServlet.ACT_SRCH_DISPLAY_ADVANCED, new DisplayAction(), "SEARCH_GENERAL");
        addAction(SearchServlet.ACT_SRCH_DISPLAY_EXPERT, new DisplayAction(), "SEARCH_EXPERT");
        addAction(SearchServlet.ACT_SRCH_DISPLAY_TASKS, new DisplayAction(), "SEARCH_SAVED_LIST");
        addAction(SearchServlet.ACT_SRCH_DISPLAY_GLOBAL, new DisplayAction(), "SEARCH_FORM");
        addAction(SearchServlet.ACT_SRCH_DISPLAY_UPDATE_SRCH_INFO, new DisplayUpdateSrchInfoAction(), "NONE");

        addAction(SearchServlet.ACT_SRCH_CREATE_QBF, createFormAction, "SEARCH_FORM");
        addAction(SearchServlet.ACT_SRCH_CREATE_ADVANCED, createFormAction, "SEARCH_GENERAL");
        addAction(SearchServlet.ACT_SRCH_CREATE_EXPERT, createFormAction, "SEARCH_EXPERT");
        addAction(SearchServlet.ACT_SRCH_CREATE_SRCH_LIST, new CreateSaveListAction(), "SEARCH_SAVED_LIST");
        addAction(SearchServlet.ACT_SRCH_CREATE_GLOBAL, createFormAction, "SEARCH_FORM");

        addAction(SearchServlet.ACT_SRCH_EXEC_QBF, new SubmitAction(), "SEARCH_FORM");
        addAction(SearchServlet.ACT_SRCH_EXEC_ADVANCED, new SubmitAction(), "SEARCH_GENERAL");
        addAction(SearchServlet.ACT_SRCH_EXEC_EXPERT, new SubmitAction(), "SEARCH_EXPERT");
        addAction(SearchServlet.ACT_SRCH_EXEC_SAVED, new SubmitAction(), "SEARCH_SAVED_EXECUTE");
        addAction(SearchServlet.ACT_SRCH_EXEC_GLOBAL, new SubmitAction(), "SEARCH_FORM");

        addAction(SearchServlet.ACT_SRCH_CREATE_SRCH, new SaveSearchAction(), "SEARCH_SAVED_EDIT");
        addAction(SearchServlet.ACT_SRCH_REMOVE_SEARCHES, new RemoveSearchesAction(), "SEARCH_SAVED_DELETE");

        addAction(SearchServlet.ACT_SRCH_CHANGE_BOOL_FIELD, new ChangeBoolFieldAction(), "NONE");
        addAction(SearchServlet.ACT_SRCH_ADD_BOOL_FIELD, new AddBoolFieldAction(), "NONE");
        addAction(SearchServlet.ACT_SRCH_ADD_SORT_FIELD, new AddSortFieldAction(), "NONE");

        addAction(SearchServlet.ACT_SRCH_VIEW_SRCH, new ViewSavedSearchAction(), "SEARCH_SAVED_LIST");
        addAction(SearchServlet.ACT_SRCH_EDIT_SRCH, new EditSavedSearchAction(), "SEARCH_SAVED_EDIT"); 
        // The same class is registered twice. The constructor argument chooses whether name and
        // description come from request parameters ("info") or from the form bean ("criteria").
        addAction(SearchServlet.ACT_SRCH_UPDATE_SRCH_INFO, new UpdateSavedSearchAction("info"), "SEARCH_SAVED_EDIT"); 
        addAction(SearchServlet.ACT_SRCH_UPDATE_SRCH_CRTR, new UpdateSavedSearchAction("criteria"), "SEARCH_SAVED_EDIT"); 
        addAction(SearchServlet.ACT_SRCH_ADD_SRCH_TO_BASKET, new AddSrchToBasketAction(), "NONE");
        addAction(SearchServlet.ACT_SRCH_LIST_SRCHES, new ListSavedSearchesAction(), "SEARCH_SAVED_LIST");
        addAction(SearchServlet.ACT_SRCH_CANCEL_EDIT_SRCH, new CancelEditSearchAction(), "NONE");
        addAction(SearchServlet.ACT_SRCH_CLEAR_SRCH_CRTR, new ClearSearchCriteriaAction(), "SEARCH_GENERAL");
        addAction(SearchServlet.ACT_SRCH_CHANGE_MODEL, new ChangeModelAction(), "SEARCH_GENERAL");
        // Changing an operator needs the same handling as changing a field: the form re-reads its
        // values and the page is redisplayed.
        addAction(SearchServlet.ACT_SRCH_CHANGE_OPERATOR, new ChangeBoolFieldAction(), "NONE"); 
    }

    /**
     * Return 'search', used as a key to access the proper personalization section
     * to fetch the configuration settings for the search pages.
     * @see com.privoza.servlet.common.TeamsServlet#getSection()
     */
    public String getSection() {
        // This key selects the personalization section. The static preference getters below pass
        // the same literal "search".
        return "search";
    }

    //routines to get various settings in user preferences
    /**
	 * This method fetches the full text search boolean operator from the user's
	 * preferences settings (ftxt_operator).
	 * 
	 * @param session the Session for this user.
	 * @return fullTxtOperator the full text search boolean operator from the 
	 * 		user's preferences.
	 */
	public static String getFullTxtOperator(Session session){
	
		PersonalGetter personalGetter = null;
		// Set before the try so that the catch block can log it and return it when the preference
		// lookup throws.
		String operator = "AND"; // default value if cannot fetch from preferences
		
		try{
			personalGetter = session.getPersonalGetter("search");
	        // fetch the full text operator from user preferences
	        operator= personalGetter.getResource(FULL_TEXT_OPERATOR);
	        log.debug("SearchServlet.getFullTxtOperator: fullTxtOpr = "
	        				+ operator);
	        		
	        // A preference that exists but has no value comes back as null. It gets the same
	        // default as a failed lookup.
	        if (operator == null)
	        {
	        	// if operator is null, use 'AND' as default
	        	log.debug("SearchServlet.getFullTxtOperator: operator = null, "
	        		+"use 'AND' as default");
	        	operator = "AND";
	        } // if opertor==null
			
		} catch (TeamsException texp) {
			log.warn("SearchServlet.getBoolOperator: - " 
				+ " failed to get boolean operator from personalization, "
				+ "use " + operator +" as default. "
				+ texp.getMessage());
	
		} // try
		
		return operator;
	
	} // getFullTxtOperator
	
	
    /**
	 * This method fetches the boolean operator from the user's preferences
	 * settings (bool_operator).
	 * 
	 * @param session the Session for this user.
	 * @return boolOpr the boolean operator from the user's preferences.
	 */
	public static String getBoolOperator(Session session){
	
		PersonalGetter personalGetter = null;
		// This one is read from the form_searches sub-section, while the full text operator above
		// is a top-level resource.
		String boolOpr = "AND"; // default value if cannot fetch from preferences
		
		try{
			personalGetter = session.getPersonalGetter("search");
	        // fetch the boolean operator from user preferences
	        boolOpr = personalGetter.getSubResource(FORM_SEARCHES, BOOL_OPERATOR);
	        log.debug("SearchServlet.getBoolOperator: boolOpr = "
	        				+ boolOpr);
	        		
	        if (boolOpr == null)
	        {
	        	// if boolOpr is null, use 'AND' as default
	        	log.debug("SearchServlet.getBoolOperator: boolOpr = null, "
	        		+"use 'AND' as default");
	        	boolOpr = "AND";
	        } // if boolOpr==null
			
		} catch (TeamsException texp) {
			log.warn("SearchServlet.getBoolOperator: - " 
				+ " failed to get boolean operator from personalization, "
				+ "use " + boolOpr +" as default. "
				+ texp.getMessage());
	
		} // try
		
		return boolOpr;
	
	} // getBoolOperator
	
	/**
	 * This method fetches the character comparison operator from the 
	 * user's preferences settings (char_comp_operator).
	 * 
	 * @param session the Session for this user.
	 * @return The char comparison operator from the user's preferences.
	 */
	public static String getCharCompOperator(Session session){
	
		PersonalGetter personalGetter = null;
		// The stored default is the operator text "is like". The log message below calls it
		// 'LIKE', but "is like" is the value returned.
		String charOpr = "is like"; // default value if cannot fetch from preferences
		
		try{
			personalGetter = session.getPersonalGetter("search");
	        // fetch the char comparison operator from user preferences
	        charOpr = personalGetter.getSubResource(FORM_SEARCHES, CHAR_COMP_OPERATOR);
	        log.debug("SearchServlet.getCharCompOperator: charOpr = "
	        				+ charOpr);
	        		
	        if (charOpr == null)
	        {
	        	// if charOpr is null, use 'is like' as default
	        	log.debug("SearchServlet.getCharCompOperator: charOpr = null, "
	        		+"use 'LIKE' as default");
	        	charOpr = "is like";
	        } // if charOpr==null
			
		} catch (TeamsException texp) {
			log.warn("SearchServlet.getCharCompOperator: - " 
				+ " failed to get char operator from personalization, "
				+ "use " + charOpr +" as default. "
				+ texp.getMessage());
	
		} // try
		
		return charOpr;
	
	} // getCharCompOperator
	
	/**
	 * This method fetches the default comparison operator from the 
	 * user's preferences settings (default_comp_operator).
	 * 
	 * @param session the Session for this user.
	 * @return defaultCompOpr the default comparison operator from the user's 
	 * 		preferences.
	 */
	public static String getDefaultCompOperator(Session session){
	
		PersonalGetter personalGetter = null;
		// The returned default is "is", even though the log below prints '='.
		String compOpr = "is"; // default value if cannot fetch from preferences
		
		try{
			personalGetter = session.getPersonalGetter("search");
	        // fetch the default comparison operator from user preferences
	        compOpr = personalGetter.getSubResource(FORM_SEARCHES, DEFAULT_COMP_OPERATOR);
	        log.debug("SearchServlet.getDefaultCompOperator: compOpr = "
	        				+ compOpr);
	        		
	        if (compOpr == null)
	        {
	        	// if compOpr is null, use 'is' as default
	        	log.debug("SearchServlet.getDefaultCompOperator: compOpr = null, "
	        		+"use '=' as default");
	        	compOpr = "is";
	        } // if compOpr==null
			
		} catch (TeamsException texp) {
			log.warn("SearchServlet.getDefaultCompOperator: - " 
				+ " failed to get default operator from personalization, "
				+ "use " + compOpr +" as default. "
				+ texp.getMessage());
	
		} // try
		
		return compOpr;
	
	} // getDefaultCompOperator

	/**
	 * This method fetches the max hits settings from the user's preferences
	 * (max_hits).
	 * 
	 * @param session the Session for this user.
	 * @return The hit limit for a search.
	 */
	public static int getMaxHits(Session session) {
		String maxHitsString = null;
		int maxHits = 0;
		try {
			PersonalGetter personalGetter = session.getPersonalGetter("search");
			maxHitsString = personalGetter.getResource(MAX_HITS);
			log.debug("SearchServlet.getMaxHits(): maxHitsString from personalGetter = " + maxHitsString);
			// A missing preference gives a null string. Integer.parseInt(null) throws
			// NumberFormatException, which the catch below turns into the coded default.
			maxHits = Integer.parseInt(maxHitsString);
		} catch (TeamsException e) {
			log.warn("SearchServlet.getMaxHits(): failed to get max hits from preferences: " + e.getMessage());
			log.warn("SearchServlet.getMaxHits(): maxHits from preferences is null or ill-formed, so using failsafe default (not the one in preferences but in code).");
			maxHits = SearchConstants.DEFAULT_MAX_HITS;
		} catch (NumberFormatException e) {
			log.warn("SearchServlet.getMaxHits(): maxHits from preferences is null or ill-formed, so using failsafe default (not the one in preferences but in code).");
			maxHits = SearchConstants.DEFAULT_MAX_HITS;
		}
		// Zero passes this check and is returned as is. Only negative values are replaced by the
		// coded default.
		if (maxHits <0) {
			log.warn("SearchServlet.getMaxHits(): maxHits from preferences not a valid number, so using failsafe default (not the one in preferences but in code).");
			maxHits = SearchConstants.DEFAULT_MAX_HITS;
		}
		return maxHits;
	}
    
    /**
     * Fetches the preferred sort field for the model from the user's preferences. Returns -1 if none set
     * @param session
     * @param modelId
     * @return
     */
    public static int getSortField(Session session, int modelId){
    	PersonalGetter personalGetter = null;
    	   		
		// -1 is returned when the preference lookup fails, meaning no preferred sort field.
		int sortField = -1;
		
        try{
        	personalGetter = session.getPersonalGetter("search");
        	// The sort field is looked up per model, so each model can have its own preferred
        	// field.
        	sortField = personalGetter.getSortField("search", modelId, session.getSecuritySession());
        	
        	log.debug("SearchServlet.getSortField: sortField = "+ sortField);
        	
        } catch (TeamsException texp) {
            log.warn("SearchServlet.getSortField: -  failed to get sort field from personalization, " 
               	+ texp.getMessage());       
        }
        return sortField;
    } // getSortField
 
 	/**
	 * Return the appropriate SearchOperator[] for the data type passed in. If
	 * the data type is not recognized, the default list will be returned.
	 * Uses method on Search Engine.
	 */
	public static SearchOperator[] getValidOperators(Session session,
			String dataType) {
		// For getters, we need to do the lazy initialization
		if (numOperators == null || dateOperators == null
				|| charOperators == null)
			getAllSearchOperators(session);
		// The lists are loaded on first use. defaultOperators is not tested separately because it
		// is assigned together with charOperators. If loading fails, the lookup below can return
		// null.
		return getValidOperators(dataType);
	} // getValidOperators

    /**
	 * Return the appropriate SearchOperator[] for the data type passed in. If
	 * the data type is not recognized, the default list will be returned.
	 */
	public static SearchOperator[] getValidOperators(String dataType) {
		// A null data type gets the default (char) operators. "CHAR" and "TEXT" share one list.
		// Any other unrecognised type also falls back to the defaults.
		if (dataType == null)
			return defaultOperators;
		else if (dataType.equals("NUMBER")) {
			return numOperators;
		} else if (dataType.equals("DATE")) {
			return dateOperators;
		} else if (dataType.equals("CHAR") || dataType.equals("TEXT")) {
			return charOperators;
		} //
		else {
			return defaultOperators;
		}
	} // getValidOperators
    
	/**
	 * Returns the number of operands this operator's class requires.
	 * 
	 * @param dataType
	 * @param operator
	 * @return Number of operands
	 */
	public static int getOperandCount(String dataType, String operator) {
		// Unlike getValidOperators, a null data type here returns -1 instead of using the
		// defaults. This method never loads the lists, so it returns -1 until an operator lookup
		// with a Session has run.
		if (dataType == null)
			return -1;
		SearchOperator[] thisOperators;
		if (dataType.equals("NUMBER")) {
			thisOperators = numOperators;
		} else if (dataType.equals("DATE")) {
			thisOperators = dateOperators;
		} else if (dataType.equals("CHAR") || dataType.equals("TEXT")) {
			thisOperators = charOperators;
		} //
		else {
			// Default operators
			thisOperators = defaultOperators;
		} // else
		if (thisOperators != null) {
			if (operator == null) {
				// A null operator means the first operator of the list. That is the one a freshly
				// built condition row starts with, so its operand count is reported.
				return thisOperators[0].getNumValues();
			} // if
			else {
				for (int i = 0; i < thisOperators.length; i++) {
					// Operators are matched by exact, case-sensitive text. An operator not in the
					// list falls through to -1.
					if (thisOperators[i].getOper().equals(operator)) {
						return thisOperators[i].getNumValues();
					}
				} // for the operators
			}
		} // if we have a list
		// -1 means "unknown". It covers a null type, lists not yet loaded, and an unmatched
		// operator.
		return -1;

	} // getOperandCount

    /**
     * Get a list of all enabled system models
     * @param session
     * @return
     */
    public static IdName[] getModels(SecuritySession session) {
    	try {
	        return LegacyDataCache.getModels("Search", session);
    	} catch (TeamsException texp) {
    		log.warn("SearchServlet.getModels - Exception \n" + texp.getMessage());
    		// Callers get null on failure instead of an exception, so every caller has to check
    		// the result.
    		return null;
    	} // catch
    } // getModels

	public static LookupValue[] getLookupValues(SecuritySession session, int fid, int mid) {
		try {
			return LegacyDataCache.getLookupValues(fid, mid, session);
		} catch (TeamsException texp) {
			log.warn("SearchServlet.getLookupValues - Exception \n" + texp.getMessage());
			return null;
		} // catch
	} // getLookupValues

	/**
	 * Return a list of sortable fields for a specific model
	 * @param session
	 * @param modelId
	 * @return
	 */
    public static FieldList getSortableFields(SecuritySession session, int modelId)
    {
        try{
    		return LegacyDataCache.getSortableFields(modelId, session);
    	} catch (TeamsException texp) {
    		log.warn("SearchServlet.getSortableFields - Exception \n" + texp.getMessage());
    	return null;
    	} // catch 
    } // getSortableFields
    
	/**
	 * Return a list of searchable fields for a specific model
	 * @param session
	 * @param modelId
	 * @return
	 */
	public static FieldList getSearchableFields(SecuritySession session, int modelId) {
		try {
			return LegacyDataCache.getSearchableFields(modelId, session);
		} catch (TeamsException texp) {
			log.warn("SearchServlet.getSearchableFields - Exception \n"
					+ texp.getMessage());
			return null;
		} // catch
	} // getSearchableFields
	
	/**
	 * Fetch an array of the list of parent/child/related
	 * @return
	 */
    public static String[] getVocabScopeOperators()
    {
        // The array is built once and the same instance is handed to every caller. Changing an
        // element changes it for all later callers. The order is the order the choices are shown
        // in: exact term, then narrower, then related.
        if (vocabScopeOperators == null)
        {
            vocabScopeOperators= new String[3];
            vocabScopeOperators[0]="only";
            vocabScopeOperators[1]="or narrower terms";
            vocabScopeOperators[2]="or related terms";
        } // if we need to populate the array
        return vocabScopeOperators;
    } // getVocabScopeOperators

    /*************************************************************************
	 * PROTECTED/PRIVATE METHODS
	 *************************************************************************/
	/**
	 * Return an appropriate connection to an instance of the Search Engine.
	 */
	private ConnectionObj getServerConnection(Session session) {
		if (log.isDebugEnabled())
			log.debug("Get connection for session = " + session.getTSecCtx());
		ConnectionMgr.getInstance();
        Common.getInstance();
        // The engine is looked up by its fully qualified class name and the user's security
        // context. The result is returned as is, so callers must handle null.
        ConnectionObj conn =
			ConnectionMgr.getConnection(
				"ttsg_teams.search.simple.SearchEngine",
                session.getTSecCtx());
        if (conn != null)
		{
			return conn;
		}
		else
		{
			return null;
		} // else

	}

    /**
     * Release a previously acquired connection
     * @param conn
     * @param session
     */
    private void releaseConnection(ConnectionObj conn, Session session) {
        // Connections are released under the session id, not under the security context used to
        // acquire them.
        ConnectionMgr.getInstance().releaseConnection(conn, session.getSessionId());
    }

    /**
     * Forwards to the passed Jsp file using this servlets 
     * jsp base directory as the starting point.
     * 
     * @param jspName The jsp from the searchService jsp directory.
     * @param req The client request.
     * @param res The response to this client.
     */
    public void forward(String jspName, 
            HttpServletRequest req, HttpServletResponse res)
    {
        RequestDispatcher dispatcher = null;

        //if it's a home page, we want to run the createform so just issue a call to srch servlet
        boolean isHomePage = "TRUE".equals(req.getAttribute(HOME_PAGE));
        if(isHomePage){
            // This dispatches back through this servlet with action 101 (ACT_SRCH_CREATE_GLOBAL).
            // CreateFormAction then rebuilds the global form before a page is shown.
            dispatcher = getServletContext().getRequestDispatcher("/" + Common.getInstance().getSrchServletName() + "?action=" + ACT_SRCH_CREATE_GLOBAL);
            //reset the attribute since we're no longer going to the homepage
            req.setAttribute(HOME_PAGE, "FALSE");
        }
        //otherwise we're just passing to the appropriate form-creation jsp
        else{
            // Example: jspName "search_query" becomes JSP_DIR + "/search_query.jsp".
            String myJspName = JSP_DIR + "/" + jspName;
            myJspName = myJspName + ".jsp";
            dispatcher = getServletContext().getRequestDispatcher(myJspName);
            log.debug("SearchServlet: Forward to " + myJspName);
        }

        try
        {
            // Any failure during the forward is only printed. The calling action is not told and
            // carries on as if the page had been sent.
            dispatcher.forward(req, res);
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
    } // forward

    /**
     * Return the form instance with the given name
     * 
     * @param beanName The name of the form
     * @param session The current session
     * @return The SearchForm instance
     */
    public static Form getForm(String beanName, HttpSession session){
        // A null or empty name returns null without touching the session. CreateFormAction's
        // default branch depends on this.
        if(beanName == null || beanName.equals("")){
            return null;
        }
        Form thisForm = (Form)session.getAttribute(beanName);
        if (log.isDebugEnabled()) {
            log.debug("SearchServlet.getForm - The form bean = " + thisForm);
        }
        return thisForm;
    }

    /**
     * Retrieve the form from session
     * 
     * @param req The request naming the form
     * @param session The current session
     * @return The SearchForm instance contained within session
     */
    public Form getForm(HttpServletRequest req, HttpSession session){
        String beanName = req.getParameter(FORM_NAME);
        // The request parameter takes precedence over the request attribute. Server-side code sets
        // the attribute (as createSavedSearchForm does) to choose a form when the JSP did not post
        // one.
        if(beanName == null)
            beanName = (String)req.getAttribute(FORM_NAME);
        // Without a form name no bean can be found, so null is returned and callers raise their
        // own error.
        if(beanName == null || beanName.equals("")){
            log.warn("SearchServlet.getForm: The form bean is null because parameter "
                    + "SearchServlet.FORM_NAME is not set in the JSP.");
            return null;
        }

        Form thisForm = (Form)session.getAttribute(beanName);
        if(log.isDebugEnabled()){
            log.debug("SearchServlet.getForm - The form bean = " + thisForm);
        }
        return thisForm;
    }

    /**
     * Returns a string summary of the search criteria.
     * @param searchData
     * @param session the session used to get the securitySession and model names
     * @return
     */
    private String getCriteriaSummary(SearchData searchData, Session session) {
		Locale xlocale = session.getLocale();
		// The opening text is also the marker for "nothing was added". It is compared against the
		// final buffer below.
		StringBuffer summary = new StringBuffer(TeamsI18n.getText("Find assets...", xlocale));  // StringBuffer

		Srch srch = searchData.getSrch();

		// Simple search criteria
		if (srch.getSrchSimple() != null) {
			summary.append(TeamsI18n.getText("with full text criteria of:", xlocale));
			summary.append(getFullTextSearchDecriptiveString(srch.getSrchSimple()));
		}

		// Visual search criteria
		if (srch.getSrchVisual() != null) {
			// "AND" is added only when full text criteria came before. Visual criteria alone start
			// the summary without a connective.
			if (srch.getSrchSimple() != null) {
				summary.append(" " + TeamsI18n.getText("AND", xlocale));
			}

			if (srch.getSrchVisual().getObjId() != "") {
				summary.append(" " + TeamsI18n.getText("with Images like Object:", xlocale) + " " + srch.getSrchVisual().getObjId());
			} else if (srch.getSrchVisual().getFileName() != "") {
				summary.append(" " + TeamsI18n.getText("with Images like", xlocale) + " \""
						+ srch.getSrchVisual().getOrigFileName() + "\"\n");
			} // end else if
		} // if we have visual search criteria

		if (srch.getSrchSimple() != null
				|| (srch.getSrchVisual() != null)) {
			// Joins the class criteria to any preceding full text or visual criteria.
			if (srch.getSrchClass() != null)
				summary.append(TeamsI18n.getText("AND", xlocale));
		}

		// Class search criteria
		if (srch.getSrchClass() != null) {
			SrchClass crit = srch.getSrchClass();
			summary.append(" " + TeamsI18n.getText("associated with Vocabulary Term", xlocale) + " ");
			for (int k = 0; k < crit.getNodeArr().length; k++) {
				// A separator goes between terms, never before the first. A bool operator of 0
				// joins the terms with OR; any other value joins them with AND.
				if (k > 0 && k < crit.getNodeArr().length) {
					if (crit.getBoolOper() == 0) {
						summary.append(" " + TeamsI18n.getText("OR", xlocale) + " ");
					} else {
						summary.append(" " + TeamsI18n.getText("AND", xlocale) + " ");
					}
				}
				summary.append("\"" + crit.getNodeArr()[k].getName() + "\"");

			}
			if (crit.getExpandLbl() == null) {
				summary.append(" ");
			} else {
				summary.append(" " + crit.getExpandLbl());
			}
			// A group indicator of 1 means all terms must match within the same group.
			if (crit.getGroupInd() == 1) {
				summary.append(" " + TeamsI18n.getText("in the same group", xlocale));
			}
			summary.append("\n");

		} // end if a class search was used

		// Field search criteria
		if ((srch.getSrchField() != null) && (srch.getSrchClass() != null)) {
			summary.append(TeamsI18n.getText("AND", xlocale) + "  ");
		} else if ((srch.getSrchField() != null) && (srch.getSrchSimple() != null)) {
			summary.append(TeamsI18n.getText("AND", xlocale) + " ");
		}

		String leftParen = null;
		String rightParen = null;

		if (srch.getSrchField() != null) {		
			String modelName = getModelName(srch.getSrchField().getModelID(), session.getSecuritySession());
			// If the id is not numeric or matches no model, the raw model id is shown instead of a
			// name.
			if (modelName==null) modelName= srch.getSrchField().getModelID();
			summary.append(" " + TeamsI18n.getText("Boolean conditions", xlocale) + " (" + TeamsI18n.getText("model", xlocale) + "= '"
					+ TeamsI18n.getDBField(modelName, xlocale) + "'):");
			SrchField f = srch.getSrchField();
			FldCond[] fCond = f.getFldCond();
			if (fCond != null) {
				for (int i = 0; i < fCond.length; i++) {
					if (fCond[i] != null) {

						summary.append("   " + TeamsI18n.getDBField(fCond[i].getBoolOper(), xlocale) + " " + fCond[i].getLeftParen() + " "
								+ TeamsI18n.getDBField(fCond[i].getPrompt(), xlocale) + " ");
						summary.append(TeamsI18n.getDBField(fCond[i].getCompOper(), xlocale));
						// The value
						if (fCond[i].getValueString() != null && !fCond[i].getValueString().equals("")) {
							summary.append(" '" + fCond[i].getValueString() + "' ");
						} else if (fCond[i].getValue()!= null && !fCond[i].getValue().equals("")) {
							summary.append(" '" + fCond[i].getOriginalValue() + "' ");
						} // else if
						summary.append(fCond[i].getRightParen() + "\n");
						leftParen = leftParen + fCond[i].getLeftParen().length();
						rightParen = rightParen + fCond[i].getRightParen().length();
					} // if non-empty condition
				} // for each field condition
			} // if we have field conditions
			else {
				summary.append("\n");
			} // else
		} // if we have a field search

		// Sorting criteria
		if ((srch.getSrchSort() != null) && (srch.getSrchSort().length > 0)) {
			summary.append(" " + TeamsI18n.getText("Sorted by:", xlocale) + " ");
			for (int j = 0; j < srch.getSrchSort().length; j++) {
				summary.append(TeamsI18n.getDBField(srch.getSrchSort()[j].getPrompt(), xlocale) + " " + srch.getSrchSort()[j].getOrder());
				// "; " goes between sort entries but not after the last one.
				if (j != srch.getSrchSort().length - 1 && srch.getSrchSort().length > 1)
					summary.append("; ");

			}
		}

		// If nothing was appended, the buffer still equals the opening text. Returning null then
		// stops SubmitAction from attaching a summary page.
		if (summary.toString().equals(TeamsI18n.getText("Find assets...", xlocale))) {
			return null;
		} else {
			return summary.toString();
		}
	}
    
    /**
     * Returns a string summary of the full-text search criteria.
     * @param srchSimple
     * @return
     */
    private String getFullTextSearchDecriptiveString(SrchSimple srchSimple)
    {
        StringBuffer description = new StringBuffer().append(" ");
        FullTxtCond[] criteriaArray = srchSimple.getFullTxtCond();
        for (int i = 0; i < criteriaArray.length; i++) {
            // Each condition after the first is prefixed by its own boolean operator. Example: [A,
            // OR B] gives " Title containing "x" OR Body containing "y"".
            if(i != 0){
                description.append(" ").append(criteriaArray[i].getBoolOper()).append(" ");
            }
            description.append(criteriaArray[i].getPolName()).append(" containing \"");
            description.append(criteriaArray[i].getOriginalSearchTerm()).append("\"\n");
        }
        return description.toString();
    }

    /**
     * Given a modelId, returns the name
     * @param modelId
     * @param session
     * @return
     */
    private String getModelName(String modelId, SecuritySession session) {
    	IdName models[] = null;	    	
    	try{
    		// A model id that is not numeric throws NumberFormatException, which is logged, and
    		// the method returns null. An id not found among the models also returns null.
    		int mid = Integer.parseInt(modelId);
    		models= LegacyDataCache.getModels("Search", session);   	
            for(int i=0; i < models.length; i++)
            {
            	if(models[i].getId() == mid)
            	{
            		return models[i].getName();
            	}
            }   
        }
    	catch(NumberFormatException nexp){
    		log.warn("SearchServlet.getModelName - NumberFormatException\n"+nexp.getMessage());
    	}
    	catch(TeamsException texp){
    		log.warn("SearchServlet.getModelName - TeamsException\n"+texp.getMessage());
    	}
    	//If the model ID couldn't be parsed, or if a matching model name wasn't found, return null
    	return null;
    }

    /**
     * Invoke the given save method of the search engine on the searchData.
     * @param session - is used to get appropriate server
     * @param searchData
     * @return the error message, or null on success
     */
    private String submitSaveToServer(SearchData searchData, Method saveMethod , Session session) {
        String errMsg = null;
        SearchEngine searchEngine = null;
        ConnectionObj conn;
        // A failed connection leaves searchEngine null, so the next check produces the error
        // message. This method returns a message instead of throwing.
        if ((conn = getServerConnection(session)) == null) {
            log.error("SearchServlet: Cannot connect to SearchEngine - Shall display error");
        } else {
            searchEngine = (SearchEngine) conn.getEngine();
        }
        if (searchEngine == null) {
            log.error("SearchServlet: get a null SearchEngine");
            releaseConnection(conn, session);
            errMsg = "Eldanex is unable to connect to the Search server.  Please contact the Eldanex administrator.";
        } else {
            StatMsg statMsgObj = null;
            Object paramList[] = { searchData };
            try {
    			log.debug("submitSaveToServer - use method " + saveMethod.getName());
            	// The save method is chosen by the caller through reflection: saveSearch for new
            	// searches, updateSavedSearch for existing ones. The engine call is the same
            	// either way. If saveMethod is null, the getName call above throws inside this try
            	// and the generic error below is returned.
            	statMsgObj = (StatMsg) saveMethod.invoke(searchEngine, paramList);

            	if (statMsgObj == null) { // no return status, for whatever reason.  
                    log.debug("SearchServlet: The statMsg is null.");
                    errMsg = "An invalid status has been returned from the server.  Please contact the Eldanex administrator.";
                } else if (statMsgObj.getStatNum() != 0) {
                    // Status codes: 0 is success; -1 gives a generic server error with its number;
                    // -2 carries its own message text in getStatStr; any other code is returned as
                    // just its number, for the page to interpret.
                    if(statMsgObj.getStatNum() == -1) {
                        errMsg = "Eldanex encountered a server error.  Error #" + statMsgObj.getStatNum();
                    } 
                    else if (statMsgObj.getStatNum() == -2){
                        errMsg = statMsgObj.getStatStr();
                    }
                    else {
                        errMsg = "" + statMsgObj.getStatNum();
                    }
                } 
            } catch (InvocationTargetException ite) {
                // The reflected call wraps any exception thrown by the engine. The target
                // exception is logged because it holds the real cause.
                log.warn("submitSaveToServer: InvocationTargetException - " + ite.getTargetException());
    			errMsg = "Eldanex encountered an error.  Please contact the Eldanex administrator.";
            } catch (Exception exp) {
                log.warn("submitSaveToServer: get exception at invoke - " + exp + "\nException message: "
                        + exp.getMessage());
                errMsg = "Eldanex encountered an error.  Please contact the Eldanex administrator.";
            }
        }

        releaseConnection(conn, session);
        return errMsg;
    } // submitSaveToServer

    /**
     * Retrieve the criteria of the given saved search from the server.
     * @param session - is used to get appropriate server
     */
    private SearchData getCriteriaForSavedSearch(SearchData searchData, Session session)
    {
        SearchData searchCriteria = null;
        SearchEngine searchEngine = null;
        ConnectionObj conn;
        if ((conn = getServerConnection(session)) == null) {
			log.error("SearchServlet.getCriteriaForSavedSearch: Cannot connect to SearchEngine");
			return searchCriteria;
        } else {
            searchEngine = (SearchEngine) conn.getEngine();
        }
        if (searchEngine == null) {
            log.error("SearchServlet.getCriteriaForSavedSearch: get a null SearchEngine");
            releaseConnection(conn, session);
            return searchCriteria;
        }

        // The engine returns a status along with the criteria. Criteria are used only when the
        // status is 0.
        SearchDataOut searchDataOut = searchEngine.retrieveSavedSearchCriteria(searchData);
        if (searchDataOut == null) {
            log.error("SearchServlet.getCriteriaForSavedSearch: The searchDataOut is null.");
        } else {
            StatMsg statMsg = searchDataOut.getStat();
        	if (statMsg == null) { // no return status, for whatever reason.  
                log.error("SearchServlet.getCriteriaForSavedSearch: The statMsg is null.");
        	} else if (statMsg.getStatNum() != 0) {
                // A failure is logged with its localized coded message. The caller receives only
                // null.
                String msg = TeamsI18n.getText(statMsg.getStatNum(), "ttsg_teams.common.teamsi18n.TeamsCodedMessageBundle");
                log.error("SearchServlet.getCrieteriaForSavedSearch - " + statMsg.toString() + " " + msg);
            } else {
                // Only the stored search structure is kept. The result is a new SearchData built
                // around it.
                searchCriteria = new SearchData(searchDataOut.getSrch());
            }
        }
        releaseConnection(conn, session);
        return searchCriteria;
    }

    /**
     * Retrieve all saved searches for the user
     * @param session
     * @return
     * @throws RecoverableException
     */
    private SrchSave[] retrieveSavedList(Session session) throws RecoverableException{
        SearchEngine searchEngine = null;
        ConnectionObj conn;
        if ((conn = getServerConnection(session)) == null) {
        	log.error("SearchServlet: Cannot connect to SearchEngine");
			throw new RecoverableException(
					"Eldanex was unable to access the search server.  Please contact the Eldanex administrator.");
        } else {
            searchEngine = (SearchEngine) conn.getEngine();
        }
        if (searchEngine == null) {
            log.error("SearchServlet.retrieveSavedList: get a null SearchEngine");
            releaseConnection(conn, session);
            throw new RecoverableException(
			"Eldanex is unable to connect to the Search server.  Please contact the Eldanex administrator.");
        } 
        //fetch the array of saved searches for the user.
        SrchSave savedList[] = searchEngine.retrieveSavedSearches(session.getUserId());
        releaseConnection(conn, session);
        return savedList;
    }
    
    /**
     * Acquire lock on the saved search.
     * @param session
     * @param searchId
     * @param stateKey
     * @throws RecoverableException - if error
     */
    private void getLock(Session session, String searchId, String stateKey) throws RecoverableException
    {
        SearchEngine searchEngine = null;
        ConnectionObj conn;
        if ((conn = getServerConnection(session)) == null) {
			log.error("SearchServlet.getLock: Cannot connect to SearchEngine");
	        throw new RecoverableException(
                "Eldanex was unable to access the search server. " 
                + " Please contact the Eldanex administrator.");
        } else {
        	searchEngine = (SearchEngine)conn.getEngine();
        }

        if (searchEngine == null) {
            log.error("SearchServlet.getLock: get a null SearchEngine");
            releaseConnection(conn, session);
	        throw new RecoverableException(
			"Eldanex is unable to connect to the Search server." 
			+ "  Please contact the Eldanex administrator.");
        }

		// The stateKey comes from the saved search as it was read. It lets the engine detect
		// whether the search changed since then.
		StatMsg statMsg = searchEngine.getLock(searchId, stateKey);
        // The connection is released before the status is checked, so every exit below has already
        // released it.
        releaseConnection(conn, session);

        if (statMsg == null) { // no return status, for whatever reason.  
            log.debug("SearchServlet.getLock: The statMsg is null.");
	        throw new RecoverableException(
			"An invalid status has been returned from the server." 
			+ "  Please contact the Eldanex administrator.");
		} 
		
		if (statMsg.getStatNum() != 0) {
	    	if (log.isDebugEnabled())
	            log.debug("SearchServlet.getLock - " + statMsg.toString());
			String errMsg;
	        // The mapping matches submitSaveToServer except that -2 gets no special text. Any
	        // nonzero status becomes a RecoverableException for the caller to show.
	        if(statMsg.getStatNum() == -1) {
	            errMsg = "Eldanex encountered a server error.  Error #" + statMsg.getStatNum();
	        } else {
	        	errMsg =  "" + statMsg.getStatNum();
	        }
			throw new RecoverableException(errMsg);
		}
		return;
    } // getLock()

    /**
     * Load and cache all of the possible search operators for the
     * appropriate data types.
     * 
     * @param session a Session for the current user.
     */
    private static void getAllSearchOperators(Session session) {
        SearchEngine searchEngine = null;
        ConnectionMgr.getInstance();
        Common.getInstance();
        ConnectionObj conn =
                    ConnectionMgr.getConnection(
                        "ttsg_teams.search.simple.SearchEngine",
                        session.getTSecCtx());
        // This is the only connection path that also checks isValid(). If the connection is
        // missing or invalid, every list stays null and the next getValidOperators(Session, ...)
        // call tries again.
        if (conn != null && conn.isValid()) {
            searchEngine = (SearchEngine) conn.getEngine();
            if (searchEngine != null) {
                // Each operator list is fetched from the engine only while it is still null, so a
                // list that loaded on an earlier call is kept and only the missing ones are asked
                // for again. The lists are static and shared by every user of the servlet.
                if (numOperators == null) {
                    numOperators = searchEngine
                    .retrieveSearchOperators("NUMBER");
                } //
                if (charOperators == null) {
                    // The char operators double as the default operators. defaultOperators is the
                    // same array object as charOperators, so it is set only when the char list is
                    // loaded.
                    charOperators = searchEngine.retrieveSearchOperators("CHAR");
                    // the char operators also serve as the default operators
                    defaultOperators = charOperators;
                } //

                if (dateOperators == null) {
                    dateOperators = searchEngine.retrieveSearchOperators("DATE");
                } //
            } // if we have a SearchEngine
            else {
                log.error("SearchServlet.getAllSearchOperators: "
                		+ "get a null SearchEngine");
            } // else
            // The connection is released only inside the branch that obtained it. A null engine
            // still gets its connection back.
            ConnectionMgr.getInstance().releaseConnection(conn,
                                            session.getSessionId());
        } // if we had a connection
        else {
            log.error("SearchServlet.getAllSearchOperators: "
            		+ "Cannot connect to SearchEngine");
        } // else
    } // getAllSearchOperators

    
    /**
     * Retrieve the list of all saved searches for this user from the server, set up 
     * a boolean array marking the selected ones, and put both into the request.
     */
    private  void retrieveSavedSearchList(HttpServletRequest req, Session session){
        SrchSave savedList[] = null;
        boolean[] selectedList = null;
        try
        {
            // retrieve all the saved searches
            savedList = retrieveSavedList(session);
    
            if(savedList != null)
            {
                // Both flags end up true before the loop, so the first two branches never run and
                // every entry stays unselected.
                boolean foundFirstPublic = false;
                boolean foundFirstPrivate = false;
                foundFirstPublic = true;
                foundFirstPrivate = true;
                // put the list into the request for view to display in the JSP
                req.setAttribute("savedList", savedList);
        
                selectedList = new boolean[savedList.length];
    
                for(int i = 0; i < savedList.length; i++)
                {
                    // getIsPublic holds "Y" or "N", compared without regard to case.
                    if (!foundFirstPublic && savedList[i].getIsPublic().equalsIgnoreCase("Y"))
                    {
                        selectedList[i] = true;
                        foundFirstPublic = true;
                    }
                    else if (!foundFirstPrivate && savedList[i].getIsPublic().equalsIgnoreCase("N"))
                    {
                        selectedList[i] = true;
                        foundFirstPrivate = true;
                    }
                    else{
                        selectedList[i] = false;
                    }
                }
                //place the boolean masks in the page
                req.setAttribute("selectedList", selectedList);
            }
        }
        catch(RecoverableException rexp){
            throw rexp;
        }        
    } // retrieveSavedSearchList

	/**
	 * @param session
	 * @param req
	 * @throws ServletException
	 */
	private void createSavedSearchForm(Session session, HttpServletRequest req)	throws ServletException {
		// The attribute makes the later getForm(req, ...) calls find this form even if the request
		// carried no form parameter.
		String formName = SearchServlet.SAVED_SRCH_FORM;
		req.setAttribute(FORM_NAME, formName);

        //Attempt to get the previously-stored form.
        Form form = getForm(formName, req.getSession());

        //If it doesn't exist, create it.
        if(form == null){
	        String className = "com.privoza.servlet.search." + formName;
	        try
	        {
	        	// The bean class is resolved by name in this package from the form name. A form
	        	// name that does not match a class here cannot be instantiated.
	        	form = (Form)Beans.instantiate(this.getClass().getClassLoader(), className);
	        }
	        catch (Exception exp)
	        {
	        	log.warn("Cannot create the class of " + className);
				throw new ServletException("Eldanex was unable to create the class " + className);
	        } // catch
        } // if form doesn't exist

        // createForm runs every time, even for a form already in the session, so the saved-search
        // data is rebuilt on each request.
        form.createForm(req, session);
        form.setJspName("search_saved");
        // createForm reports problems through the error message
        if (!form.getErrorMsg().equals("")) {
        	log.warn("SearchServlet.CreateSavedListAction - error after createForm: " + form.getErrorMsg());
			form.setErrorMsg("");
			
			throw new RecoverableException(
			"Eldanex was unable to create a search form.  Please contact the Eldanex administrator." + form.getErrorMsg());
        } // if errorMsg

		//Put the form into the session for later access by other tags & jsp.
		req.getSession().setAttribute(formName, form);
        if (log.isDebugEnabled())
            log.debug("SearchServlet.CreateSavedListAction - put bean into session by id = " + formName);
		
        // put the form into the request for other jsp's to access
        req.setAttribute(SearchServlet.FORM_BEAN, form);
	}
	
    /*****************************************************************************************************
    *
    *   Action classes for SearchServlet
    *
    *****************************************************************************************************/
    class DisplayAction implements TeamsAction {

        public void execute(TeamsServlet servlet,
            HttpServletRequest req, 
            HttpServletResponse res, 
            Session session)
                throws IOException, ServletException
        {
            String jspName = null;
            Form form = getForm(req, req.getSession());
            if(log.isDebugEnabled())
                log.debug("SearchServlet.DisplayAction - setAttribute 'FormBean=" + form + "'");

            if (form != null)
            {
                req.setAttribute(FORM_BEAN, form);
            } // if

            // The action id picks the page. An id with no case leaves jspName null, and the
            // forward then goes to "JSP_DIR/null.jsp".
            int action = getActionId(req);
            switch(action){
                case ACT_SRCH_DISPLAY_QBF:{
                    jspName = "search_query";
                    break;
                }
                case ACT_SRCH_DISPLAY_GLOBAL: {
                    jspName = "search_global";
                    break;
                }
                case ACT_SRCH_DISPLAY_ADVANCED:{
                    jspName = "search_advanced";
                    break;
                }
                case ACT_SRCH_DISPLAY_EXPERT:{
                    jspName = "search_expert";
                    break;
                }
                case ACT_SRCH_DISPLAY_TASKS:{
                    // Entering the saved searches menu runs the session's cleanup jobs. This
                    // releases saved-search locks left by an edit that was abandoned.
                    session.performCleanup(req.getSession());
                    jspName = "saved_searches_menu";
                    break;
                }
            } //
            forward(jspName, req, res);

        }
    } // class DisplayAction

    /**
     * Go to popup window for editing the saved search's name, description, favorite, and category
     */
    class DisplayUpdateSrchInfoAction implements TeamsAction {

        public void execute(TeamsServlet servlet,
                HttpServletRequest req, 
                HttpServletResponse res, 
                Session session)
                    throws IOException, ServletException
        {
            String jspName = null;
        	Form form = null;
        	try{
	            form = getForm(req, req.getSession());
	            if (form != null) {
	                if (log.isDebugEnabled())
	                    log.debug("SearchServlet.DisplayUpdateSrchInfoAction - setAttribute 'FormBean=" + form + "'");
	                req.setAttribute(FORM_BEAN, form);
	                form.populateValues(req);
	            } 
	            
	            String cmd = req.getParameter(CMD);
	            // Only the "edit" command locks the search and loads its criteria. Any other
	            // command just shows the info page with the current form.
	            if(cmd != null && cmd.equals("edit")){
	                //generate the search data of the saved search from the form
	                SearchData searchData;
	                try {
						searchData = form.generateSearchData(session);
					} catch (UserDataException udexp) {
						req.setAttribute("errMsg", udexp.getMessage());	
						if(udexp.getMessage2() != null){
							req.setAttribute("dynmErrMsg", udexp.getMessage2()); 
						}
						
						req.setAttribute(FORM_BEAN, form);
						((SearchServlet)servlet).forward(form.getJspName(), req, res);
						return;
					} // catch
	
	                if(log.isDebugEnabled())
	                    log.debug("DisplayUpdateSrchInfoAction: Saved search: \n" + searchData.toString());
	
	                //retrieve the info required to lock the saved search itself
	                SrchSave srchSave = searchData.getSrch().getSrchSave();  
	                if (log.isDebugEnabled())
	                    log.debug("DisplayUpdateSrchInfoAction: SrchSave: \n" + srchSave);
	
	                //If we can't get the lock, display an error and go back to the saved search list.
	                try {
	                   // The lock is taken before the criteria are read, so nobody else can change
	                   // the search while it is being edited.
	                   getLock(session, srchSave.getSrchID(), srchSave.getStateKey());
	                    // we got the lock, now guarantee that we'll unlock later
	                    // for any sort of exit not via the save button
	                    session.addCleanupJob(new UnlockSavedSearch(srchSave.getSrchID(), srchSave.getStateKey()));
	                } catch (RecoverableException rexp) {
	                    StringBuffer msg = new StringBuffer();
	                    msg.append("Eldanex was unable to retrieve the lock for the search.");
	                    req.setAttribute("errMsg", msg.toString());
	                    req.setAttribute(FORM_BEAN, form);
	                    req.setAttribute("servletName",Common.getInstance().getSrchServletName());
	                    // Failure sends the user back to the saved list, in the category they were
	                    // viewing. The "list" command makes the list action rebuild the page.
	                    String url= "/" + Common.getInstance().getSrchServletName() + "?action=" + ACT_SRCH_CREATE_SRCH_LIST;
	                    // add the category parameter
	                    url = url + "&" + CATEGORY + "=" + req.getParameter(CURR_CATEGORY);
	                    // add the cmd parameter
	                    url = url + "&" + CMD + "=list"; 
	                    log.debug("SearchServlet.DisplayUpdateSrchInfoAction, forward to: " + url);
	
	                    RequestDispatcher dispatcher = getServletContext().getRequestDispatcher(url);
	                    dispatcher.forward(req, res);    
	                    return;
	                }
	
	                //get the REAL criteria tied to the saved search
	                SearchData searchCriteria = getCriteriaForSavedSearch(searchData, session);
	                if (log.isDebugEnabled())
	                    log.debug("DisplayUpdateSrchInfoAction: SrchSave: \n" + searchCriteria);
	                    
	                if(searchCriteria == null){
	                    req.setAttribute("errMsg", "Failed to retrieve search criteria for the saved search.");
	                    req.setAttribute(FORM_BEAN, form);
	                    ((SearchServlet)servlet).forward(form.getJspName(), req, res);
	                    return;
	                } // if search stuff is null
	
	                if(log.isDebugEnabled()) {
	                    log.debug("Saved search criteria: \n" + searchCriteria.toString());
	                }

					//Get or create the advance form.
					String formName = ADVANCED_FORM;
	                // The advanced form is shared in the session under its class name. Any
	                // advanced search already in progress is overwritten by the saved criteria.
	                AdvanceForm advanceForm = (AdvanceForm)req.getSession().getAttribute(formName);
	
	                if(advanceForm == null){
	                	String className = "com.privoza.servlet.search." + formName;
	                    try
	                    {
	                    	advanceForm = (AdvanceForm)Beans.instantiate(this.getClass().getClassLoader(), className);
	                    	req.getSession().setAttribute(formName, advanceForm);
	                        if (log.isDebugEnabled())
	                            log.debug("SearchServlet - put form bean in session by SearchServlet.FORM_NAME = " + formName);
	                    }
	                    catch (Exception exp)
	                    {
	                    	log.warn("Cannot create the class of " + className);
							throw new RecoverableException(
							"Eldanex was unable to create the class " + className);
	                    } // catch
	                }// if
	                
					// The form is filled from the criteria held by the server, not from the values
					// posted on the list page.
					advanceForm.createForm(searchCriteria, session);
	                advanceForm.setJspName("search_advanced");
	                if (!advanceForm.getErrorMsg().equals("")) {
	                	log.warn("search_query JSP - error after : " + advanceForm.getErrorMsg());
						advanceForm.setErrorMsg("");
						throw new RecoverableException(
			                "Eldanex was unable to create a search form.  Please contact the Eldanex administrator." + advanceForm.getErrorMsg());
	                } // if errorMsg
	
					// put the form into the request for other jsp's to access
					req.setAttribute(SearchServlet.FORM_BEAN, advanceForm);
					// cmd "edit" tells the page it is editing a saved search. SaveSearchAction
					// then returns to the saved searches menu after saving.
					req.setAttribute(CMD,"edit");
	
				}

	            // now forward to the save_the_search page
	            jspName = "save_the_search";
	            forward(jspName, req, res);	
	 		} // try
            catch (RecoverableException e){
                req.setAttribute("errMsg", e.getMessage());
                // Without a form there is no page to go back to, so the exception goes up to the
                // servlet's general handling.
                if(form == null){
                    throw e;
                } else{
                    ((SearchServlet)servlet).forward(form.getJspName(), req, res);
                    return;
                }
            }
        }

    } // class DisplayUpdateSrchInfoAction


    class CreateFormAction implements TeamsAction {

        public void execute(TeamsServlet servlet,
                HttpServletRequest req,
                HttpServletResponse res,
                Session session)
                    throws IOException, ServletException{
            //clear object from previous page.
            session.performCleanup(req.getSession());
            // Any state left by an earlier page, such as a pending lock, was cleaned up just
            // above, before a new form is set up.
            String jspName = null;
            int action = getActionId(req);
            String formName;
            switch(action){
                case ACT_SRCH_CREATE_QBF:{
                    jspName = "search_query";
                    formName = QUERY_FORM;
                    break;
                }
                case ACT_SRCH_CREATE_ADVANCED:{
                    jspName = "search_advanced";
                    formName = ADVANCED_FORM;
                    break;
                }
                case ACT_SRCH_CREATE_EXPERT:{
                    jspName = "search_expert";
                    formName = EXPERT_FORM;
                    break;
                }
                case ACT_SRCH_CREATE_GLOBAL:{
                    jspName = "search_global";
                    formName = GLOBAL_FORM;
                    break;
                }
                // An unknown action leaves formName null. getForm then returns null, and the class
                // name built below ends in "null", so instantiation fails with a
                // RecoverableException.
                default:{
                    jspName = null;
                    formName = null;
                    break;
                }
            } //

            //Get or create the appropriate form.
            Form form = getForm(formName, req.getSession());
            if(form == null){
                String className = "com.privoza.servlet.search." + formName;
                try
                {
                    form = (Form)Beans.instantiate(this.getClass().getClassLoader(), className);
                    // The form is stored under its class name. Its later submits post that name as
                    // the "form" parameter, which getForm uses to find it.
                    req.getSession().setAttribute(formName, form);
                    if (log.isDebugEnabled())
                        log.debug("SearchServlet - put form bean in session by SearchServlet.FORM_NAME = " + formName);
                }
                catch (Exception exp)
                {
                    log.warn("Cannot create the class of " + className);
                    throw new RecoverableException("Eldanex was unable "
							+ "to create the class " + className);
                } // catch
            }

           	// createForm runs on every create request, so an existing form is reset to fresh
           	// defaults.
           	form.createForm(req, session);
            form.setJspName(jspName); 
			if (!form.getErrorMsg().equals("")) {
				log.warn("search_query JSP - error after : " + form.getErrorMsg());
				form.setErrorMsg("");
				throw new RecoverableException(
									"Eldanex was unable to create a search form.  Please"
							+ " contact the Eldanex administrator." + form.getErrorMsg());
			} // if errorMsg
            
            // put the form into the request for other jsp's to access
            req.setAttribute(SearchServlet.FORM_BEAN, form);

            forward(jspName, req, res); 


        } //execute

    } // class CreateFormAction

    /**
     * Submit the search to the server and forward to the view page with the search result.
     */
    class SubmitAction implements TeamsAction {
        public void execute(TeamsServlet servlet,
            HttpServletRequest req,
            HttpServletResponse res,
            Session session) throws IOException, ServletException {
	        log.debug("SearchServlet.SubmitAction ...");
	        String jspName;
			String homePage = req.getParameter(HOME_PAGE);
			XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
			// The parameter is cleaned before it is stored as an attribute, because forward()
			// compares the attribute against "TRUE".
			homePage = cleaner.clean(homePage);
	        int action = getActionId(req);
	                
			if (homePage != null){
	            req.setAttribute(HOME_PAGE, homePage);
			}
			
	        //Get the form stored in this session.
	        Form thisForm = getForm(req, req.getSession());
	        
	        //If there's no form, or we're running a saved search, set up the saved search form.
	        if(thisForm == null || action == ACT_SRCH_EXEC_SAVED){
	            // retrieve and put the saved search list into the request
	            retrieveSavedSearchList(req, session);
	            //create and store a special form for dealing with saved searches
	            createSavedSearchForm(session, req);
	        }
	        
	        //fetch the form again, it may have been created above.
	        thisForm = getForm(req, req.getSession());
	        // Without a form no page can show an error, so this is raised as an exception instead
	        // of an error message.
	        if(thisForm == null) {
	            log.warn("SearchServlet.SubmitAction - cannot get bean for " + req.getParameter("form"));
				throw new RecoverableException(
                "Eldanex was unable to retrieve form data.  "
				+ "Please contact the Eldanex administrator.form");
	        } 
	        
			try
			{

	            // populateValues runs before generateSearchData, so the criteria reflect exactly
	            // what the user entered on this submit.
	            req.setAttribute(FORM_BEAN, thisForm);
	            //request that the form save its user-entered values
	            thisForm.populateValues(req);

				//Generate all the search data.
	            SearchData searchData;
	            try {
	            	searchData = thisForm.generateSearchData(session);
	            } catch (UserDataException udexp) {
					req.setAttribute("errMsg", udexp.getMessage());	
					if(udexp.getMessage2() != null){
						req.setAttribute("dynmErrMsg", udexp.getMessage2());	
					}
					((SearchServlet)servlet).forward(thisForm.getJspName(), req, res);
					return;
	            } // catch
				
	            //this snippet is needed for spreadsheets
	            req.getSession().setAttribute("spreadsheet_models", new ArrayList());
	            
	            log.debug(searchData.toString());
				
				// The summary is built from the user's criteria before the server-side filters
				// below are applied. Filter conditions therefore never appear in the summary shown
				// to the user.
				String summary = getCriteriaSummary(searchData, session);
	
				log.debug(summary);
				
	            //check for no search criteria entered
	            //if no criteria, set an error message and reuse the existing form.
	            if( (searchData.getSrch().getSrchSimple() == null)
	                && (searchData.getSrch().getSrchField() == null)
	                && (searchData.getSrch().getSrchClass() == null)
	                && (searchData.getSrch().getSrchSave() == null)) {
				   // A saved-search run counts as criteria even with no simple, field or class
				   // part, because its SrchSave names the stored search.
				   log.debug("SearchServlet.SubmitAction - No search criteria");
				   req.setAttribute("errMsg", "Eldanex is unable to perform the search because your search criteria are incomplete or invalid.");
				   ((SearchServlet)servlet).forward(thisForm.getJspName(), req, res);
				   return;
	            }

				//Try to find a Search Engine, or set an appropriate error message.
	            SearchEngine searchEngine = null;
	            ConnectionObj conn;
	            if ((conn = getServerConnection(session)) == null) {
	                log.error("SearchServlet.SubmitAction: Cannot connect to SearchEngine");
	                req.setAttribute("errMsg", "Eldanex was unable to access the search server.  Please contact the Eldanex administrator.");
	                ((SearchServlet)servlet).forward(thisForm.getJspName(), req, res);
	                return;
				}
				searchEngine = (SearchEngine) conn.getEngine();
				if (searchEngine == null) {
					log.error("SearchServlet.SubmitAction: get a null SearchEngine");
					releaseConnection(conn, session);
					req.setAttribute("errMsg", "Eldanex is unable to connect to the Search server.  Please contact the Eldanex administrator.");
					((SearchServlet)servlet).forward(thisForm.getJspName(), req, res);
					return;
				} 

                // apply server-side configurable filters, e.g. PersonalFilter
                PersonalFilter.applyFilters(session, searchData);
                // Both filter steps change searchData in place after validation. They run only
                // once an engine is available, so a failed connection never applies them.
                NonAssetFilter.applyFilters(session, searchData);
                
                if (log.isDebugEnabled())
                    log.debug("SearchServlet searchData:" + searchData.toString());

				SearchResult searchResult = null;
				// Run the actual search
				try
				{
					// A saved search is run by reference on the server. Its header page and
					// subtitle are set only on this path.
					if (action == ACT_SRCH_EXEC_SAVED)
					{
						log.debug("submit by runSavedSearchSync()");
						searchResult = searchEngine.runSavedSearchSync(searchData);
						String savedSearchHeader = Common.getInstance().getJspPath() + Common.SRCH_JSP
		                        + "/saved_search_header.jsp";
		                req.setAttribute("external_page", savedSearchHeader);
		                req.setAttribute("subtitle", thisForm.getName());
					} else {
						log.debug("submit by runSearchSync()");
	                                searchResult = searchEngine.runSearchSyncThrowable(searchData);
					}
				}catch(BaseTeamsException e){
					LogUtils.logException(e);
					// The connection is released before rethrowing, because the release below is
					// skipped on this path.
					releaseConnection(conn, session);
		            throw new RecoverableException(e.getMessage());					
				}

                //done with search engine, so release the connection.
                releaseConnection(conn, session);

                //If there's no answer, or an error, display appropriate warnings.
                if (searchResult == null) {
                    log.debug("SearchServlet.SubmitAction - The search result is null.");
                    req.setAttribute("errMsg", "Eldanex encountered a search error.  Please contact the Eldanex administrator.");
                    ((SearchServlet)servlet).forward(thisForm.getJspName(), req, res);
                }
                else if (searchResult.getStatMsg().getStatNum() != 0) {
                    log.debug("SearchServlet.SubmitAction - Error from server - #" + searchResult.getStatMsg().getStatNum());
                    String errMsg;
                    if(searchResult.getStatMsg().getStatNum() == -1) {
                        errMsg = "Eldanex encountered a server error.  Error #" + searchResult.getStatMsg().getStatNum();
                    } else {
                    	errMsg = "" + searchResult.getStatMsg().getStatNum();
                    }
                    req.setAttribute("errMsg", errMsg);
                    ((SearchServlet)servlet).forward(thisForm.getJspName(), req, res);
                }
                else if (searchResult.getNumHits() == 0) {
                    log.debug("SearchServlet.SubmitAction - No hit on the search");
                    req.setAttribute("infoMsg", "There are no assets matching your search criteria.");
                    ((SearchServlet)servlet).forward(thisForm.getJspName(), req, res);
                }
                else {
                    if(log.isDebugEnabled()){
                        log.debug("After search, StatMsg: " + searchResult.getStatMsg().toString());
                        log.debug("searchResult.SearchId = " + searchResult.getSrchId());
                        log.debug("searchResult.NumHits  = " + searchResult.getNumHits());
                        log.debug("searchResult.SearchName = " + searchResult.getSrchName());
                    }
    				
                    if (summary != null){    		                       
                        String summaryJsp = Common.getInstance().getJspPath() + Common.SRCH_JSP
                        + "/search_summary_body.jsp";
                        // The form and cmd parameters are cleaned before they are placed on the
                        // summary page.
                        SearchSummary searchSummary = new SearchSummary(summary, cleaner.clean(req.getParameter("form")),
    									cleaner.clean(req.getParameter("cmd")));
                        req.setAttribute("external_object", searchSummary);
                        req.setAttribute("external_page", summaryJsp);
                    }
                    // The result is shown by the view servlet (action 3), given the search id and
                    // hit count. Example: "/view?action=3&id=42&total=17". The id is trimmed
                    // because padded ids would break the link.
                    jspName = "/" +  Common.getInstance().getViewServletName ()+ "?action=" + ViewServlet.ACT_VIEW_SEARCH;
                    jspName += "&id"; 
                    jspName += "=" + searchResult.getSrchId().trim();
                    jspName += "&total"; 
                    jspName += "=" + searchResult.getNumHits();
                     
                    log.debug("After submit, forward to: " + jspName);
                    
                    //display the page with the total/next/prev icons.
                    teamsForward(jspName, req, res);
                }
            }catch (RecoverableException e){
                req.setAttribute("errMsg", e.getMessage());
                if(thisForm == null){
                    throw e;
                } else{
                    ((SearchServlet) servlet).forward(thisForm.getJspName(), req, res);
                }
            }
        }
    } // class SubmitAction

    /**
     * Save the latest search last executed 
     */
    class SaveSearchAction implements TeamsAction {
        public void execute(TeamsServlet servlet,
            HttpServletRequest req,
            HttpServletResponse res,
            Session session) throws IOException, ServletException {
            log.debug("SearchServlet.SaveAction ...");
			
            //Get the form stored in this session.
            Form thisForm = getForm(req, req.getSession());
            if(thisForm == null) {
                log.debug("SearchServlet.SaveSearchAction - cannot get bean for " 
					+ req.getParameter("form"));
				throw new RecoverableException(
                "Eldanex was unable to retrieve form data.  "
				+ "Please contact the Eldanex administrator.form");
            }
			
			String name = req.getParameter("name");
			String description = req.getParameter("description");
			String category = req.getParameter("category");
			String fave = req.getParameter("favorite");
			// An unchecked checkbox is not posted, so its absence means "N".
			if(fave == null){
				fave = "N";
			}
			if(log.isDebugEnabled())
				log.debug("Name is " + name + " so fave is " + fave);
            
			// A blank or whitespace-only name sends the user back to the name page instead of
			// saving.
			if(name == null || name.trim().equals("") ){

                log.debug("SearchServlet.SaveSearchAction - name is empty.");
                req.setAttribute("infoMsg", "Please enter a name for this saved search.");

                req.setAttribute(FORM_BEAN, thisForm);
                forward("save_the_search", req, res);

			} else {
				// we need to ensure they have permission to create a public search.  If not, throw this back up.
				if (category.equalsIgnoreCase("public")) {
					// Only public searches need the permission check. Private saves are never
					// blocked here.
					Common.getInstance();
					if (Common.isRestricted(session, "SEARCH_SAVED_EDIT_PERMISSION")) {				
						throw new RecoverableException(
						"Permission to save a public search is restricted.");
					} //
				} // if they attempted to save a public search
				
				String cmd = req.getParameter(CMD);
				String jspName = "save_the_search";

	                SearchData searchData;
	                try {
						searchData = thisForm.generateSearchData(session);
					} catch (UserDataException udexp) {
						req.setAttribute("errMsg", udexp.getMessage());	
						if(udexp.getMessage2() != null){
							req.setAttribute("dynmErrMsg", udexp.getMessage2());
						}
						req.setAttribute(FORM_BEAN, thisForm);
						((SearchServlet)servlet).forward(jspName, req, res);
						return;
	                } // catch

	                if(log.isDebugEnabled())
	                    log.debug("Before save:\n" + searchData.toString());

					// Ensure there is search criteria to save.
					if(searchData.getSrch().getSrchSimple() == null
						&& searchData.getSrch().getSrchField() == null
						&& searchData.getSrch().getSrchClass() == null){
						log.debug("SearchServlet.SaveAction - No search criteria");
						req.setAttribute("errMsg", "Eldanex cannot save this search because your search "
							+ "criteria (from the previous page) are incomplete or invalid."
							+ "  Please return and update your search criteria.");
						// put the form into the request for other jsp's to access
						req.setAttribute(SearchServlet.FORM_BEAN, thisForm);
							
						((SearchServlet)servlet).forward(jspName, req, res);
						return;
					}
					
					//Add the info generated from the boolean checkbox and text form elements.
					SrchSave srchSave = new SrchSave("", "", name, description, "",
						category.equals("public") ? "Y" : "N", 	fave,
						session.getUserId(), "", "", null, thisForm.getSearchCreationType());
					
					// The empty leading ids make this a new saved search. UpdateSavedSearchAction
					// passes the existing id instead.
					searchData.getSrch().setSrchSave(srchSave);
					
					Method saveMethod = null;
					try {
						Common.getInstance();
						Class engineClass = Class.forName("ttsg_teams.search.simple.SearchEngine");				
						Class paramList[] = { Class.forName("ttsg_teams.search.simple.SearchData") };
						saveMethod = engineClass.getMethod("saveSearch", paramList);
						
					} catch (Exception exp) {
						log.warn("SaveAction - " + exp.getMessage());
					}

					// If the reflective lookup above failed, saveMethod is null. The call below
					// then returns the generic error message instead of throwing.
					String errMsg = submitSaveToServer(searchData, saveMethod, session);
					if (errMsg != null) {
						req.setAttribute("errMsg", errMsg);
						jspName = "save_the_search";
					} else {
						req.setAttribute("infoMsg", "The search was saved successfully.");

						//If we're saving while editing criteria, return to the saved searches menu.
						if (cmd != null && cmd.equals("edit")) {
							// A save made while editing criteria returns to the saved searches
							// menu, where entering it runs cleanup.
							jspName = "saved_searches_menu";
						} else if (cmd != null && cmd.equals("list")){
							// Rebuild the list right here, because we're
							//  going to the saved searches page.
							CreateSaveListAction createListAction = new CreateSaveListAction();
							// The list action is run directly in this request, so the new search
							// shows in the rebuilt list.
							createListAction.execute(servlet, req, res, session);
							return;
						} else {
							// Without a command, the user goes back to the page the form came
							// from.
							jspName = thisForm.getJspName();
						}
					}

					//Dump the form to back to the jsp to retain user values, and
					//  provide info & err msgs
					req.setAttribute(FORM_BEAN, thisForm);
					forward(jspName, req, res);
				return;
			}
                        
		} // execute()
    } // class SaveAction

    /**
     * Create the saved list page
     */
    class ListSavedSearchesAction implements TeamsAction {
        public void execute(TeamsServlet servlet,
            HttpServletRequest req,
            HttpServletResponse res,
            Session session) throws IOException, ServletException {
            log.debug("ListSavedSearchesAction ...");

			// Fetch the public/private saved searches and display these on the JSP
			retrieveSavedSearchList(req, session);

			// Create the special form required for this page.
			log.debug("SearchServlet.CreateSavedListAction - before creation of form");
			// The saved search form is rebuilt before it is fetched. getForm below finds it
			// through the attribute createSavedSearchForm set.
			createSavedSearchForm(session, req);

			//Get the saved search form stored in this session.
			Form thisForm = getForm(req, req.getSession());
			if(thisForm == null) {
				log.debug("SearchServlet.ListSavedSearchesAction - cannot get bean for " 
					+ req.getParameter("form"));
				throw new RecoverableException(
				"Eldanex was unable to retrieve form data.  "
				+ "Please contact the Eldanex administrator.form");
			} 
		   
			// The flag is reversed from its name: "private" passes true and "public" passes false,
			// as the note below says.
			String displayCat = req.getParameter(CATEGORY);
			if((displayCat != null) && 
				(displayCat.equalsIgnoreCase("private"))){ 
				// flag indicating  public or private
				// note: public=false, private=true
				boolean populatePublic = true;
				((SavedSearchForm)thisForm).
					populateSelectedSearches(req, populatePublic);
			} else if ((displayCat != null) &&
				(displayCat.equalsIgnoreCase("public"))) { // public category
				boolean populatePublic = false;
				((SavedSearchForm)thisForm).
					populateSelectedSearches(req, populatePublic);
			} else { // category param not set or unknown
				//set category to private
				displayCat = "private";
			} // else

			// put the form into the request for other jsp's to access
			req.setAttribute(SearchServlet.FORM_BEAN, thisForm);

			// Display the search list in the JSP.
			String savedSearchJSP = "search_saved";
			((SearchServlet)servlet).forward(savedSearchJSP, req, res);
		}
    } // class ListSavedSearchesAction

    /**
     * Create the saved list page
     */
    class CreateSaveListAction implements TeamsAction {
        public void execute(TeamsServlet servlet,
            HttpServletRequest req,
            HttpServletResponse res,
            Session session) throws IOException, ServletException {
            log.debug("CreateSaveListAction ...");

			// Fetch the public/private saved searches and display these on the JSP
			retrieveSavedSearchList(req, session);

			// Create the special form required for this page.
			log.debug("SearchServlet.CreateSavedListAction - before creation of form");
			createSavedSearchForm(session, req);
			
            // Display the search list in the JSP.
			((SearchServlet)servlet).forward("search_saved", req, res);
		}
    } // class CreateSaveListAction

    /**
     * Delete the selected saved searches.
     */
    class RemoveSearchesAction implements TeamsAction {
        public void execute(TeamsServlet servlet,
            HttpServletRequest req,
            HttpServletResponse res,
            Session session) throws IOException, ServletException {
            log.debug("RemoveSearchesAction ...");

			/**
			 * We need to ask SearchEngine to remove all searches this user has selected
			 */
			String[] items = req.getParameterValues("item");

			//Get the form stored in this session.
			Form thisForm = getForm(req, req.getSession());
			if(thisForm == null) {
				log.debug("SearchServlet.RemoveSearchesAction - cannot get bean for " 
					+ req.getParameter("form"));
				throw new RecoverableException(
				"Eldanex was unable to retrieve form data.  "
				+ "Please contact the Eldanex administrator.form");
			} 
            // Nothing is checked when no item was posted. This is tested before the engine is
            // contacted, so no connection is taken.
            if (items==null){
                log.debug("SearchServlet.RemoveSearchesAction - items is null");
                req.setAttribute("infoMsg", "Please select a saved search.");
                req.setAttribute(FORM_BEAN, thisForm);
                ((SearchServlet)servlet).forward("search_saved", req, res);
                return;
            }

			//If things are OK so far, try to find a Search Engine, or set an appropriate error message.
			SearchEngine searchEngine = null;
			ConnectionObj conn;
			if ((conn = getServerConnection(session)) == null) {
				log.error("SearchServlet.removeSearchesAction: Cannot connect to SearchEngine");
				req.setAttribute("errMsg",
									"Eldanex was unable to access the search server.  "
									+ "Please contact the Eldanex administrator.");
				((SearchServlet)servlet).forward(thisForm.getJspName(), req, res);
				return;
			} else {
				searchEngine = (SearchEngine) conn.getEngine();
			}
			if (searchEngine == null) {
				log.error("SearchServlet.RemoveSearchesAction: get a null SearchEngine");
				releaseConnection(conn, session);
				req.setAttribute("errMsg",
									"Eldanex is unable to connect to the Search server.  "
									+ "Please contact the Eldanex administrator.");
				((SearchServlet)servlet).forward(thisForm.getJspName(), req, res);
				return;

			}
			
			StatMsg statMsg = null;
			int numOfFailed=0;
			// There is one slot per selected item. The text after ":::" carries the search's
			// display name, taken from the request parameter named by the item id.
			String[] errors= new String[items.length];
			XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
			for(int i=0; i < items.length; i++)
			{
				if (log.isDebugEnabled()) {
					log.debug("RemoveSearchesAction: delete the search = " + items[i]);
					log.debug("RemoveSearchesAction: the stateKey = " 
						+ ((SavedSearchForm)thisForm).getStateKey(items[i]));
	
				}
				// Attempt the delete
				statMsg = searchEngine.deleteSavedSearch(items[i],  
					((SavedSearchForm)thisForm).getStateKey(items[i]));
		
				// A status code of 0 means the delete succeeded
				if (statMsg != null && statMsg.getStatNum() == 0) {
					errors[i]= "The saved search was deleted.:::Saved search name="
						+cleaner.clean(req.getParameter(items[i]));
				} 
				else {
					if (statMsg == null) { // no return status, for whatever reason.  
						log.debug("SearchServlet.RemoveSearchesAction: statMsg is null.");
						errors[i]= "An invalid status has been returned from the server." 
							+ "  Please contact the Eldanex administrator.:::Saved search name=" 
							+ cleaner.clean(req.getParameter(items[i]));
					} 
					else if(statMsg.getStatNum() != 0) {
						log.debug("SearchServlet.RemoveSearchesAction for saved search " 
							+ items[i] + ": " + statMsg.toString());
						errors[i]= "" + statMsg.getStatNum() 
							+ ":::" +"Saved search name"+"="
							+cleaner.clean(req.getParameter(items[i]));
					} 
					// Every failure is counted. Failures keep the errors array in the request for
					// the list page to show per item.
					numOfFailed++;
				} // else failed to delete the search
			} // for each selected saved search
			releaseConnection(conn, session);
			// redirect saved searches page and display error msgs
			StringBuffer msg = new StringBuffer();
			// On any failure the successful deletes are reported with the failures in the reasons
			// array, and the list is rebuilt in the category being viewed.
			if(numOfFailed != 0){
				msg.append("Eldanex was unable to delete "
					+"some saved searches.");
				req.setAttribute("errMsg", msg.toString());
				req.setAttribute(FORM_BEAN, thisForm);
				req.setAttribute("reasons",errors);
				req.setAttribute("servletName",Common.getInstance().getSrchServletName());
				// manually construct url for dispatch to include
				String url= "/" + Common.getInstance().getSrchServletName() + "?action=" + ACT_SRCH_CREATE_SRCH_LIST;
				// add the category parameter
				url = url + "&" + CATEGORY + "=" + req.getParameter(CURR_CATEGORY);
				// add the cmd parameter
				url = url + "&" + CMD + "=list";
				log.debug("SearchServelt.RemoveSearchAction, forward to: " + url);
				RequestDispatcher dispatcher = getServletContext().getRequestDispatcher(url);
				dispatcher.forward(req, res); 
			} else{
				msg.append("All selected saved searches were deleted.");
				req.setAttribute("infoMsg",msg.toString());
				// pass parameter to say category is private if not set
				String category = req.getParameter(CURR_CATEGORY);
				// A missing or empty category falls back to the private list.
				if(category ==  null || category.length() < 1){
					category = "private";
				} // if category not set or empty
				// construct the url and forward
				String url="/"+ Common.getInstance().getSrchServletName() +"?action=" + ACT_SRCH_CREATE_SRCH_LIST
								+ "&" + CMD + "=list"+"&"+ CATEGORY + "=" + category;
				RequestDispatcher dispatch= servlet.getServletContext()
							.getRequestDispatcher(url);
				dispatch.forward(req,res);// branch to rebuild the saved searches page.
			} // else no errors
		}
    } // class RemoveSearchesAction

    /**
     * Release the saved search lock and redisplay the view page.
     */
    class CancelEditSearchAction implements TeamsAction {
        public void execute(TeamsServlet servlet,
            HttpServletRequest req,
            HttpServletResponse res,
            Session session) throws IOException, ServletException {
            log.debug("CancelSearchEditAction ...");

			// Cleanup the saved search lock			
            Form thisForm = getForm(req, req.getSession());
	        if(thisForm == null) {
    	        log.debug("SearchServlet.CancelEditAction - cannot get bean for " 
					+ req.getParameter("form"));
				throw new RecoverableException(
	            "Eldanex was unable to retrieve form data.  "
					+ "Please contact the Eldanex administrator.form");
        	} 

			try
			{
                // The lock is released at once. The cleanup job is then removed so the later
                // session cleanup does not try to unlock again.
                UnlockSavedSearch unlock = new UnlockSavedSearch(Integer.toString(thisForm.getSearchId()),thisForm.getStateKey());
                //and unlock as if a cleanup had been done (one sort of clean up at least)
                unlock.cleanup(session, req.getSession());
                //cleanup has been performed so remove task
                session.removeCleanupJob(unlock);
                req.setAttribute("infoMsg", "Your changes have been cancelled.");
            }
            catch(RecoverableException rexp){
                req.setAttribute("errMsg", "Eldanex was unable to release the lock for the search.");
            }

            // include the view servlet page
            String url =  "/" + Common.getInstance().getViewServletName ()+ "?action=" + ViewServlet.ACT_VIEW_HISTORY_PAGE;

            // This is an include, not a forward, so the view page is written into this response.
            // Action 10 of the view servlet is used.
            RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher(url);
            disp.include(req, res);

		}
    } // class CancelEditSearchAction

    /**
     * Add selected saved searches to the basket
     */
    class AddSrchToBasketAction implements TeamsAction {
        public void execute(TeamsServlet servlet,
            HttpServletRequest req,
            HttpServletResponse res,
            Session session) throws IOException, ServletException {
            log.debug("AddSrchToBasketAction ...");
			String[] items = req.getParameterValues("item");
            //if nothing was selected, just set the message.
            if(items == null)
            {
                req.setAttribute("infoMsg", "Please select a saved search.");
            }
            else
            {
                BasketItem basketItem = null;
	    		Basket basket = (Basket) req.getSession().getAttribute(Common.TEAMS_BASKET);
				if (basket != null)	{
					for(int i=0; i < items.length; i++)
					{
						// The request parameter named by each item id holds that search's display
						// name.
						basketItem = BasketItem.createSearch(items[i], req.getParameter(items[i]));
						basket.add(basketItem);
					}
					req.setAttribute("infoMsg", "Selected searches are in the Basket.");
				} else {
					req.setAttribute("errMsg",
						"Eldanex could not retrieve the basket for adding selected searches.");
				} // else
            }

			//Get the form stored in this session.
			Form thisForm = getForm(req, req.getSession());
			if(thisForm == null) {
				log.debug("SearchServlet.AddSrchToBasketAction - cannot get bean for " 
				+ req.getParameter("form"));
				throw new RecoverableException(
				"Eldanex was unable to retrieve form data.  Please contact the Eldanex administrator.form");
			} 
			// The form is reloaded from the request even when nothing was selected, so the list
			// page shows current values.
			thisForm.populateValues(req);
			req.setAttribute(FORM_BEAN, thisForm);
            
            // When we're done with the page, forward to the saved_search.jsp
            ((SearchServlet)servlet).forward("search_saved", req, res);

		}
    } // class AddSrchToBasketAction

	/**
     * View a saved search on the search_advanced page
     */
    class ViewSavedSearchAction implements TeamsAction {
        public void execute(TeamsServlet servlet,
            HttpServletRequest req,
            HttpServletResponse res,
            Session session) throws IOException, ServletException {
            log.debug("ViewSavedSearchAction ...");

			//Get the form stored in this session.
			Form thisForm = getForm(req, req.getSession());
	        if(thisForm == null) {
	            log.debug("SearchServlet.ViewSavedAction - cannot get bean for " 
	            	+ req.getParameter("form"));
				throw new RecoverableException(
	                "Eldanex was unable to retrieve form data.  "
					+ "Please contact the Eldanex administrator.form");
	        } 

			String item = req.getParameter("item");
			if (item == null){
				log.debug("SearchServlet.ViewSavedSearchesAction - item is null");
				req.setAttribute("infoMsg", "Please select a saved search.");
				req.setAttribute(FORM_BEAN, thisForm);
				((SearchServlet)servlet).forward("search_saved", req, res);
				return;
			}

			
            thisForm.populateValues(req);
                    
            //Generate all the search data.
            SearchData searchData;
            try {
            	searchData = thisForm.generateSearchData(session);
            } catch (UserDataException udexp) {
				req.setAttribute("errMsg", udexp.getMessage());	
				if(udexp.getMessage2() != null){
					req.setAttribute("dynmErrMsg", udexp.getMessage2());
				}
				
				req.setAttribute(FORM_BEAN, thisForm);
	            ((SearchServlet)servlet).forward(thisForm.getJspName(), req, res);
            	return;
			} // catch


			// Retrieve the search criteria from the server.
			if (log.isDebugEnabled())
				log.debug("Saved search: \n" + searchData.toString());

			SearchData searchCriteria =  getCriteriaForSavedSearch(searchData, session);
			if(searchCriteria == null){ // something went wrong in the retrieval
				req.setAttribute("errMsg", "Failed to retrieve search criteria for the saved search.");

				req.setAttribute(FORM_BEAN, thisForm);
				((SearchServlet)servlet).forward(thisForm.getJspName(), req, res);
				return;
			} // if search stuff is null
            
			if(log.isDebugEnabled())
			{
				log.debug("Saved search criteria: \n" + searchCriteria.toString());
			} // if

			//Get or create the advance form.
			String formName = ADVANCED_FORM;
            // As in DisplayUpdateSrchInfoAction, the shared advanced form is overwritten with the
            // saved criteria.
            AdvanceForm advanceForm = (AdvanceForm)req.getSession().getAttribute(formName);

            if(advanceForm == null){
            	String className = "com.privoza.servlet.search." + formName;
                try
                {
                	advanceForm = (AdvanceForm)Beans.instantiate(this.getClass().getClassLoader(), className);
                	req.getSession().setAttribute(formName, advanceForm);
                    log.debug("SearchServlet - put form bean in session by SearchServlet.FORM_NAME = " + formName);
                }
                catch (Exception exp)
                {
                	log.warn("Cannot create the class of " + className);
					throw new RecoverableException("Cannot create the class of " + className);
                } // catch
            }// if

			advanceForm.createForm(searchCriteria, session);
            advanceForm.setJspName("search_advanced");
			if (!advanceForm.getErrorMsg().equals("")) {
                log.warn("SearchServlet - error in createForm : " + advanceForm.getErrorMsg());
				advanceForm.setErrorMsg("");
				throw new RecoverableException(
				"Eldanex was unable to create a search form.  "
				+ "Please contact the Eldanex administrator.");
			} // if

			// put the form into the request for other jsp's to access
			req.setAttribute(SearchServlet.FORM_BEAN, advanceForm);
			// The advanced page is told it is editing a saved search. No lock is taken on this
			// view path.
			req.setAttribute(CMD,"edit");

			((SearchServlet)servlet).forward("search_advanced", req, res);
		}
    } // class ViewSavedSearchAction

	/**
     * Edit the selected saved search
     */
    class EditSavedSearchAction implements TeamsAction {
        public void execute(TeamsServlet servlet,
            HttpServletRequest req,
            HttpServletResponse res,
            Session session) throws IOException, ServletException {
            log.debug("EditSavedSearchAction ...");

			//Get the form stored in this session.
			Form thisForm = getForm(req, req.getSession());
	        if(thisForm == null) {
	            log.debug("SearchServlet.EditSavedSearchAction - cannot get bean for " 
	            	+ req.getParameter("form"));
				throw new RecoverableException(
	                "Eldanex was unable to retrieve form data.  "
					+ "Please contact the Eldanex administrator.");
	        } 

			String item = req.getParameter("item");
			if (item == null){
				log.debug("SearchServlet.EditSavedSearchesAction - item is null");
				req.setAttribute("infoMsg", "Please select a saved search.");
				req.setAttribute(FORM_BEAN, thisForm);
				((SearchServlet)servlet).forward("search_saved", req, res);
				return;
			}

			
            thisForm.populateValues(req);
                    
            //Generate all the search data.
            SearchData searchData;
            try {
            	searchData = thisForm.generateSearchData(session);
            } catch (UserDataException udexp) {
				req.setAttribute("errMsg", udexp.getMessage());	
				if(udexp.getMessage2() != null){
					req.setAttribute("dynmErrMsg", udexp.getMessage2());
				}
				
				req.setAttribute(FORM_BEAN, thisForm);
	            ((SearchServlet)servlet).forward(thisForm.getJspName(), req, res);
            	return;
			} // catch


			if (log.isDebugEnabled())
				log.debug("Saved search: \n" + searchData.toString());

			//retrieve the info required to lock the saved search itself
			SrchSave srchSave = searchData.getSrch().getSrchSave();  
			
			//If we can't get the lock, throw a recoverable_exception, which will display an error.
			try {
				// The lock is taken before the criteria are read. If it fails, the exception goes
				// straight up with no page set here.
				getLock(session, srchSave.getSrchID(), srchSave.getStateKey());
		   		//If we got the lock, guarantee that if any sort of abnormal exit occurs, the lock will be freed.
			    session.addCleanupJob(new UnlockSavedSearch(srchSave.getSrchID(), srchSave.getStateKey()));
	        }catch (RecoverableException rexp) {
	            throw rexp;
	        }

			SearchData searchCriteria =  getCriteriaForSavedSearch(searchData, session);
			if(searchCriteria == null){ // something went wrong in the retrieval
				req.setAttribute("errMsg", "Failed to retrieve search criteria for the saved search.");

				req.setAttribute(FORM_BEAN, thisForm);
				((SearchServlet)servlet).forward(thisForm.getJspName(), req, res);
				return;
			} // if search stuff is null
            
			// Only advanced and expert searches can be edited. Both open in the advanced form.
			if(log.isDebugEnabled())
			{
				log.debug("Saved search criteria: \n" + searchCriteria.toString());
			} // if

			// Verify known searchCreationType

			if(srchSave.getCreationTypeId().toString().equals(SearchConstants.SEARCH_CREATION_TYPE_ADVANCED.toString()) ||
					srchSave.getCreationTypeId().toString().equals(SearchConstants.SEARCH_CREATION_TYPE_EXPERT.toString())) {

				//Get or create the advance form.
				String formName = ADVANCED_FORM;
				AdvanceForm advanceForm = (AdvanceForm)req.getSession().getAttribute(formName);

				if(advanceForm == null){
					String className = "com.privoza.servlet.search." + formName;
					try
					{
						advanceForm = (AdvanceForm)Beans.instantiate(this.getClass().getClassLoader(), className);
						req.getSession().setAttribute(formName, advanceForm);
						log.debug("SearchServlet - put form bean in session by SearchServlet.FORM_NAME = " + formName);
					}
					catch (Exception exp)
					{
						log.warn("Cannot create the class of " + className);
						throw new RecoverableException("Eldanex was unable to create the class " + className);
					} // catch
				}// if

				advanceForm.createForm(searchCriteria, session);
				advanceForm.setJspName("search_advanced");
				if (!advanceForm.getErrorMsg().equals("")) {
					log.debug("search_query JSP - error after : " + advanceForm.getErrorMsg());
					advanceForm.setErrorMsg("");
					throw new RecoverableException(
							"Eldanex was unable to create a search form.  Please contact the Eldanex administrator."
									+ advanceForm.getErrorMsg());
				} // if errorMsg

				// put the form into the request for other jsp's to access
				req.setAttribute(SearchServlet.FORM_BEAN, advanceForm);
				req.setAttribute(CMD,"edit");

				((SearchServlet)servlet).forward("search_advanced", req, res);

			} else {
				// Other creation types are rejected here, after the lock was taken. The registered
				// cleanup job still releases the lock.
				throw new RecoverableException("unsupported search creation type encountered in SearchServlet");
			} // if
		}
    } // class EditSavedSearchAction

	/**
     * Save a modification to a saved search
     */
    class UpdateSavedSearchAction implements TeamsAction {
    	/**
    	 * "info" updates name, description, category and favorite from the info page. "criteria"
    	 * takes them from the form, which keeps the values loaded with the search.
    	 */
    	private String type = "info";
    	
    	public UpdateSavedSearchAction(String type){
    		this.type = type;
    	}
    	
        public void execute(TeamsServlet servlet,
            HttpServletRequest req,
            HttpServletResponse res,
            Session session) throws IOException, ServletException {
            log.debug("UpdateSavedSearchAction ...");

			//Get the FORM stored in this session.
			Form thisForm = getForm(req, req.getSession());
			XssCleaner cleaner = TeamsServlet.getXssCleanerInstance(); 
	        if(thisForm == null) {
	            log.debug("SearchServlet.UpdateSavedSearchAction - cannot get bean for " 
	            	+ req.getParameter("form"));
				throw new RecoverableException(
	                "Eldanex was unable to retrieve form data.  "
					+ "Please contact the Eldanex administrator.form");
	        } 

			String jspName = null;
			String name, description, category, fave;
                    
            req.setAttribute(FORM_BEAN, thisForm);
            req.setAttribute("Session", session);

            // Criteria edits take the name fields stored on the form, so they do not need to be
            // posted again.
            if(type.equals("criteria")) {
	            thisForm.populateValues(req);
		    
				name = thisForm.getName();
				description = thisForm.getDescription();
				category = thisForm.getCategory();
				fave = thisForm.getIsFavorite();
            }else{
				name = req.getParameter("name");
				description = req.getParameter("description");
				category = req.getParameter("category");
				fave = req.getParameter("favorite");
				// Values from the info page are cleaned before they go into the form that the JSP
				// displays.
				name = cleaner.clean(name);
				description = cleaner.clean(description);
				category = cleaner.clean(category);
				fave = cleaner.clean(fave);
				thisForm.setName(name);
				thisForm.setDescription(description);
				thisForm.setCategory(category);
				thisForm.setIsFavorite(fave);

				if(name == null || name.trim().equals("") ){
	                log.debug("SearchServlet.SaveSearchAction - name is empty.");
	                req.setAttribute("infoMsg", "Please enter a name for this saved search.");
	                req.setAttribute(FORM_BEAN, thisForm);
	                forward("save_the_search", req, res);
	                return;
				}// if no name

            }
			// we need to ensure they have permission to make a search public.  If not, throw this back up.
			if (category != null && category.equalsIgnoreCase("public")) {
				Common.getInstance();
				if (Common.isRestricted(session, "SEARCH_SAVED_EDIT_PERMISSION")) {
					throw new RecoverableException(
					"Permission to save a public search is restricted.");
				} //
			} // if they attempted to save a public search
			SearchData searchData;
			try {
				searchData = thisForm.generateSearchData(session);
			} catch (UserDataException udexp) {
				req.setAttribute("errMsg", udexp.getMessage());	
				if(udexp.getMessage2() != null){
					req.setAttribute("dynmErrMsg", udexp.getMessage2());
				}
				req.setAttribute(FORM_BEAN, thisForm);
	            ((SearchServlet)servlet).forward(thisForm.getJspName(), req, res);		
				return;
            } // catch

			if(log.isDebugEnabled())
				log.debug("Before save:\n" + searchData.toString());

			// Ensure there is search criteria to save.
			if(searchData.getSrch().getSrchSimple() == null
				&& searchData.getSrch().getSrchField() == null
				&& searchData.getSrch().getSrchClass() == null){
				log.debug("SearchServlet.UpdateSavedSearchAction - No search criteria");
				req.setAttribute("errMsg", "Eldanex cannot save this search because your search "
					+ "criteria are incomplete or invalid.");

				req.setAttribute(FORM_BEAN, thisForm);
				((SearchServlet)servlet).forward(thisForm.getJspName(), req, res);	
				return;
			}
			
			//Add the info generated from the boolean checkbox and text form elements.
			SrchSave srchSave = new SrchSave(Integer.toString(thisForm.getSearchId()), "", name, description, "",
				category.equals("public") ? "Y" : "N", 	fave, session.getUserId(),
				 "", "", null, thisForm.getSearchCreationType());
			// The search id taken from the form makes the update apply to the existing saved
			// search.
			searchData.getSrch().setSrchSave(srchSave);
			if(log.isDebugEnabled())
				log.debug("Before save and after inserting saved info:\n" + searchData.toString());

            // look up the search engine's update method
			Method saveMethod = null;
			try {
				Common.getInstance();
				Class engineClass = Class.forName("ttsg_teams.search.simple.SearchEngine");				
				Class paramList[] = { Class.forName("ttsg_teams.search.simple.SearchData") };
				saveMethod = engineClass.getMethod("updateSavedSearch", paramList);
			} catch (Exception exp) {
				log.debug("UpdateSavedSearchAction - " + exp.getMessage());
				// A failed method lookup is reported to the user here, while SaveSearchAction
				// carries on with a null method.
				throw new RecoverableException(exp.getMessage());
			}
			String errMsg = submitSaveToServer(searchData, saveMethod, session);
			if (errMsg != null) {
				req.setAttribute("errMsg", errMsg);
				// On failure the user goes back to the page they submitted from, which depends on
				// the update type.
				if(type.equals("criteria")){//we were editing criteria, so we got here from the search_criteria jsp
					jspName = thisForm.getJspName();				
				}
				else{//we're editing name, description, etc, so we got here from the search_info jsp
					jspName = "save_the_search";
				}
				//Dump the FORM to back to the jsp to retain user values, and provide info & err msgs
				req.setAttribute(FORM_BEAN, thisForm);
				forward(jspName, req, res);
			} else {
			    // The lock is released only after a successful update. After a failure the lock
			    // stays held so the user can try again.
			    UnlockSavedSearch unlock = new UnlockSavedSearch(Integer.toString(thisForm.getSearchId()),thisForm.getStateKey());
				//and unlock as if a cleanup had been done (one sort of clean up at least)
				unlock.cleanup(session, req.getSession());
				//cleanup has been performed so remove task
				session.removeCleanupJob(unlock);

				req.setAttribute("infoMsg", "The search was updated successfully.");
				jspName = "search_saved";
				CreateSaveListAction createListAction = new CreateSaveListAction();
				// jspName is not used after this. The list action does its own forward.
				createListAction.execute(servlet, req, res, session);
			}
		}
    } // class UpdateSavedSearchAction

    
    
    class ChangeBoolFieldAction implements TeamsAction {
        public void execute(TeamsServlet servlet,
            HttpServletRequest req,
            HttpServletResponse res,
            Session session) throws IOException, ServletException {
            log.debug("ChangeBoolFieldAction ...");
           
            //Get the form stored in this session.
			Form thisForm = getForm(req, req.getSession());
	        if(thisForm == null) {
	            log.debug("SearchServlet.ChangeBoolFieldAction - cannot get bean for " 
					+ req.getParameter("form"));
				throw new RecoverableException(
 	                "Eldanex was unable to retrieve form data.  "
					+ "Please contact the Eldanex administrator.form");
	        } 

            
			//Let the form pick up the changed field or operator and redisplay it.
    		thisForm.populateValues(req);
            req.setAttribute(FORM_BEAN, thisForm);
            ((SearchServlet)servlet).forward(thisForm.getJspName(), req, res);
            
        }
    } // class ChangeBoolFieldAction


    class AddBoolFieldAction implements TeamsAction {
        public void execute(TeamsServlet servlet,
            HttpServletRequest req,
            HttpServletResponse res,
            Session session) throws IOException, ServletException {
            log.debug("AddBoolFieldAction ...");
           	            
            //Get the form stored in this session.
			Form thisForm = getForm(req, req.getSession());
	        if(thisForm == null) {
	            log.debug("SearchServlet.AddBoolFieldAction - cannot get bean for " 
					+ req.getParameter("form"));
				throw new RecoverableException(
 	                "Eldanex was unable to retrieve form data.  "
					+ "Please contact the Eldanex administrator.form");
	        } 
            
            thisForm.populateValues(req);

			//Add a boolean field row to the form.
			((AdvanceForm)thisForm).addBoolField();
            req.setAttribute(FORM_BEAN, thisForm);
            ((SearchServlet)servlet).forward(thisForm.getJspName(), req, res);


        }
    } // class AddBoolFieldAction


    /**
     *  Add a new sort field select list to the form.
     */
    class AddSortFieldAction implements TeamsAction {
        public void execute(TeamsServlet servlet,
            HttpServletRequest req,
            HttpServletResponse res,
            Session session) throws IOException, ServletException {
            log.debug("AddSortFieldAction ...");
                       
            //Get the form stored in this session.
			Form thisForm = getForm(req, req.getSession());
	        if(thisForm == null) {
	            log.debug("SearchServlet.AddSortFieldAction - cannot get bean for " 
					+ req.getParameter("form"));
				throw new RecoverableException(
 	                "Eldanex was unable to retrieve form data.  "
					+ "Please contact the Eldanex administrator.form");
	        } 

            thisForm.populateValues(req);

			//Add a sort field to the form.
			((CompForm)thisForm).addSortField();
			
            req.setAttribute(FORM_BEAN, thisForm);
            ((SearchServlet)servlet).forward(thisForm.getJspName(), req, res);
            
        }
    } // class AddSortFieldAction


    class ClearSearchCriteriaAction implements TeamsAction {
        public void execute(TeamsServlet servlet,
            HttpServletRequest req,
            HttpServletResponse res,
            Session session) throws IOException, ServletException {
            log.debug("ClearSearchCriteriaAction ...");

            //Get the form stored in this session.
			Form thisForm = getForm(req, req.getSession());
	        if(thisForm == null) {
	            log.debug("SearchServlet.ClearSearchCriteriaAction - cannot get bean for " 
					+ req.getParameter("form"));
				throw new RecoverableException(
 	                "Eldanex was unable to retrieve form data.  "
					+ "Please contact the Eldanex administrator.form");
	        } 
           

			// clearCriteria resets the form without reading the request, so values the user just
			// typed are discarded.
			thisForm.clearCriteria();
            req.setAttribute(FORM_BEAN, thisForm);
            ((SearchServlet)servlet).forward(thisForm.getJspName(), req, res);

        }
    } // class ClearSearchCriteriaAction


    class ChangeModelAction implements TeamsAction {
        public void execute(TeamsServlet servlet,
            HttpServletRequest req,
            HttpServletResponse res,
            Session session) throws IOException, ServletException {
            log.debug("ChangeModelAction ...");

            //Get the form stored in this session.
			Form thisForm = getForm(req, req.getSession());
	        if(thisForm == null) {
	            log.debug("SearchServlet.ChangeModelAction - cannot get bean for " 
					+ req.getParameter("form"));
				throw new RecoverableException(
 	                "Eldanex was unable to retrieve form data.  "
					+ "Please contact the Eldanex administrator.form");
	        } 
            

			thisForm.populateValues(req);

            // An advanced form only swaps its model. A query form has to be rebuilt through
            // createForm, because its fields depend on the model.
            if(thisForm instanceof AdvanceForm){
            	((AdvanceForm)thisForm).changeSearchModel();
            }else if(thisForm instanceof QueryForm){
                QueryForm queryForm =  (QueryForm)thisForm ;
            	queryForm.changeSearchModel();
            	//recreate the form for the new model
    			queryForm.createForm(req, session);
				queryForm.setJspName("search_query");
				if (!queryForm.getErrorMsg().equals("")) {
					log.debug("search_query JSP - error after : " + queryForm.getErrorMsg());
					queryForm.setErrorMsg("");
					throw new RecoverableException(
			                "Eldanex was unable to create a search form.  Please contact the Eldanex administrator."
							+ queryForm.getErrorMsg());
				} // if errorMsg
            }else{
            	// Other form types are redisplayed unchanged.
            	log.warn("SearchServlet.ChangeModelAction - there is no such action for this type of form - " + thisForm);
            }
            
            req.setAttribute(FORM_BEAN, thisForm);
            ((SearchServlet)servlet).forward(thisForm.getJspName(), req, res);

        }
    } // class ChangeModelAction
   
}//class SearchServlet
