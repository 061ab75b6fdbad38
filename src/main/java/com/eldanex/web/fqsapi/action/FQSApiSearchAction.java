/*
 * Runs a full-text asset search built from numbered request parameters and prepares one page of
 * hits for the success view. The request may first switch the search to another user, but only
 * when the caller's login appears in a server preference list. It then combines query1, query2 and
 * so on with their boolean operators, adds up to three exclusion filters, and runs the search with
 * a cap of 200 hits. An FQSApiHelper for the chosen hit range is stored as the "fqsHelper" request
 * attribute. Any failure becomes a message passed to the "failure" forward.
 */
package com.eldanex.web.fqsapi.action;

import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.TPrefJApi;
import com.eldanex.search.Search;
import com.eldanex.search.SearchCondition;
import com.eldanex.search.SearchConstants;
import com.eldanex.search.SearchFulltextCondition;
import com.eldanex.search.SearchResultSummary;
import com.eldanex.search.SearchScalarCondition;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.web.fqsapi.FQSApiHelper;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.view.model.HitListManager;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Performs the search operation and sets up search result html.
 */
public class FQSApiSearchAction extends BaseAbstractAction 
{
    /**
     * Log
     */
    private static final Log log = LogFactory.getLog(FQSApiSearchAction.class);

    /**
     * Message parameter.
     */
    private static final String MESSAGE_PARAMETER = "message";

    /**
     * Number of filterN request parameters that getFilters reads, filter1 through filter3.
     */
    private static final int MAX_FILTERS = 3;
    
    /**
     * Process FQS Search commands.
     * 
     * @param securitySession session info
     * @param mapping Action mapping. Will contain parameters pulled directly
     *                from the url if any are present.
     * @param form not used.
     * @param request the current request
     * @param response the current response back to browser.
     * 
     * @return the action to forward to.
     * 
     * @exception Exception on failure.
     */
    @Override
    public ActionForward execute(SecuritySession securitySession, 
                                 ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, 
                                 HttpServletResponse response) 
        throws Exception 
    {
        // Every exception from the steps below is caught at the end of the try block and turned
        // into errorMessage, so this method only throws if a forward lookup fails.
        log.debug("FQS Search Interface...");
        
        // FQS search command to run
        String errorMessage = null; 
        // Stays null when no search runs, for example when no criteria are given.
        SearchResultSummary searchResultSummary = null;

        try {
            // Support a call to impersonate another user           
            SecuritySession tmpSession = securitySession;
            // When this parameter is non-empty, the search, hit list and helper all run as that
            // user instead of the caller.
            String userLogin =
                request.getParameter("userlogin");
            if( userLogin != null && userLogin.length() != 0 ) {
                // Set only inside the authorization loop, so an absent preference or a caller who
                // is not listed both lead to the exception below.
                boolean impersonationWorked = false;
                log.debug("attempting user impersonation for user id " 
                          + userLogin);    
                // See if user is authorized to impersonate another user
                TPrefJApi pref = new TPrefJApi();
                // Comma-separated login names allowed to impersonate; each entry is compared
                // exactly as split, with no trimming.
                String authorizedUsers = 
                    pref.TPrefGetString("SECURITY", "SERVER", 
                                        "FQSAUTHORIZED_USERS");

                if(authorizedUsers != null) {
                    StringTokenizer st = 
                        new StringTokenizer(authorizedUsers, ",");    
                    while( st.hasMoreTokens() ) {    
                        if( securitySession.getLoginName().equals(st.nextToken()) 
                            == true ) {
                            // The new session replaces the caller's servlet session object in the
                            // HTTP session, so later requests in this HTTP session also run as the
                            // impersonated user.
                            tmpSession = AuthenticationServices.getInstance().loginFQSAuthorizedUser(userLogin);
                            Session session = new Session(tmpSession, request.getRemoteAddr() );
                            request.getSession().setAttribute("com.privoza.servlet.common.Session",session);
                            impersonationWorked = true;
                            break;
                        } 
                    }
                }
                
                // This exception is caught below, so the caller gets the failure forward with
                // "FQSApiSearchAction User Impersonation not Authorized".
                if( !impersonationWorked ) {
        			throw new BaseTeamsException("User Impersonation not Authorized",
        					"User Impersonation not Authorized");
                }
            }

            // Build the boolean query from parameters.
            // parameters from form are: query1 boolean1 query2
            StringBuffer query = new StringBuffer("");
            // Parameters start at query1; the loop stops at the first missing or empty queryN, so
            // query3 is ignored when query2 is empty.
            int i = 1;      // using one based indexing
            String tmpQuery = request.getParameter("query" + i);
            while( tmpQuery != null && tmpQuery.length() != 0 ) {
                // If more than one query, add boolean logic
                if( i > 1 ) {
                    // Each query after the first is joined with a space and an optional booleanN,
                    // so query1=a, boolean2=AND, query2=b gives "(a) AND (b)". Without boolean2
                    // the result is "(a) (b)".
                    query.append(" ");                    
                    String tmpBool = request.getParameter("boolean" + i);
                    if( tmpBool != null && tmpBool.length() != 0 ) {
                        query.append(tmpBool).append(" ");
                    }
                }

                // Parentheses keep each part's own operators from binding to its neighbours.
                query.append("(").append(tmpQuery).append(")");
                tmpQuery = request.getParameter("query" + (++i));
            } 

            // i is still 1 only when query1 is missing or empty.
            if( i == 1 ) {
                log.warn("FQSApiSearchAction - No search criteria");
                errorMessage =
                    "Eldanex is unable to perform the search because no "
                    + "search criteria were entered.";            
            }
            
            if( errorMessage == null ) {
                log.info("FQSApiSearchAction - search query is " + query);

                // Build the search with a full text condition and run it
                // using the SOLR search plugin.
                   
                SearchFulltextCondition fc1 = new SearchFulltextCondition(
                    query.toString(),
                    SearchConstants.FULLTEXT_SCOPE_PROPERTIES_AND_CONTENT);
                Search search = new Search();
                search.setPluginId(SearchConstants.SOLR_SEARCH_PLUGIN_ID);
                search.addFulltextCondition(fc1);
                // Filters are built against the search's session, which is the impersonated one
                // when impersonation took place.
                search.addConditions(getFilters(tmpSession, request));

                // Upper limit on the hits the search returns; hitCount below can be no larger than
                // this limit.
                Integer maxHits = new Integer(200);
               
                searchResultSummary = AssetSearchServices.getInstance().
                    runAssetSearch(search, maxHits, tmpSession);
                
                // Parameters for getting a return subset of the hits
                long hitCount = searchResultSummary.getHitCount();
                int startAt = 0;
                int endAt = 0;
                int goFor = 0;
                
                log.info("FQSApiSearchAction - Search hit count = " + hitCount);
                // A value that is not a number throws NumberFormatException, which the catch turns
                // into a failure message.
                String strTmp = request.getParameter("startat");
                if( strTmp != null ) {
                    startAt = Integer.parseInt(strTmp);
                }
                // Hit positions are one-based, so an absent or zero startat means the first hit.
                if( startAt == 0 ) startAt = 1;
                
                strTmp = request.getParameter("gofor");
                if( strTmp != null ) {
                    goFor = Integer.parseInt(strTmp);
                }
                // An absent or zero gofor gives a page of ten hits.
                if( goFor == 0 ) goFor = 10;
                
                // With hitCount 25, startat 21 and gofor 10, endAt becomes 30 and is clamped to
                // 25, giving hits 21 to 25.
                if( hitCount > 0 && startAt <= hitCount ) {
                    endAt = startAt + goFor - 1;
                    if( endAt > hitCount ) endAt = (int)hitCount;

                    // Load up one block of hits and create FQSApiHelper
                    // initialized to isolate the specific block of search
                    // hits.
                    HitListManager hm = HitListManager.getSearchManager(
                        tmpSession,
                        searchResultSummary.getId().asString(),
                        (int)hitCount, "");
                    // Builds the helper from the stored search result id, covering positions
                    // startAt to endAt inclusive.
                    FQSApiHelper fqsHelper = 
                        FQSApiHelper.getHelper(hm, startAt, endAt, tmpSession);
                    // The success view reads this attribute; both branches set it, so the view
                    // always finds a helper after a search.
                    request.setAttribute("fqsHelper", fqsHelper);
                }
                else {
                    // no or invalid hits.
                    FQSApiHelper fqsHelper = new FQSApiHelper(null, 
                                                              null, 
                                                              null, 
                                                              startAt, 
                                                              0);
                    // Used when there are no hits or startAt lies beyond the last hit; the helper
                    // has no hit list, keeps startAt, and is given 0 as its final argument.
                    request.setAttribute("fqsHelper", fqsHelper);                    
                }    
            }
        } catch (Exception e) {
            // In case no e.getMessage
            errorMessage = "FQSApiSearchAction " + e.getMessage();
        }

        ActionForward forward;
       if( errorMessage != null )
       {
            // The failure forward receives the message as a parameter rather than as a request
            // attribute.
            forward = new ParameterActionForward(mapping.findForward("failure"));
            ((ParameterActionForward)forward).addParameter(MESSAGE_PARAMETER, errorMessage);
        }
        else
        {
            // Reached after a search that did not throw, including one with zero hits.
            forward = mapping.findForward("success");
        } 

        return forward;
    }
    
    /**
     * This will add other conditions in the filters input fields. A single 
     * select will be in the parameter request.
     * @param securitySession Security Session to be used.
     * @param request Servlet Request to be searched.
     * @return The list of search condition that are action on the searches.
     */
    private static List<SearchCondition> getFilters(SecuritySession securitySession
                                            , HttpServletRequest request)
    {
       List<SearchCondition> searchConditions = new ArrayList<SearchCondition>();
       
       // Reads filter1 to filter3; each recognised value adds one condition, so a value repeated
       // in two slots adds the same condition twice.
       for (int i = 0; i < MAX_FILTERS; i++)
       {
          String filter = request.getParameter("filter" + (i+1));
          
          // Excludes assets whose content status contains "DELETED".
          if (filter != null && filter.equals("deleted"))        
          {
                      
            SearchScalarCondition searchMetadataCondition = 
               new SearchScalarCondition(MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_STATUS,
                                         SearchConstants.OPERATOR_ID__CHAR_DOES_NOT_CONTAIN,
                                         "DELETED");
            
            // Each condition is marked "and", so every filter further narrows the full-text
            // results.
            searchMetadataCondition.setRelationalOperator("and");
            searchConditions.add(searchMetadataCondition);
          }
          else if (filter != null && filter.equals("notlatest"))        
          {
            // Excludes assets whose latest-version flag contains "N".
            SearchScalarCondition searchMetadataCondition =
               new SearchScalarCondition(MetadataFieldConstants.METADATA_FIELD_ID__IS_LATEST_VERSION,
                                         SearchConstants.OPERATOR_ID__CHAR_DOES_NOT_CONTAIN,
                                         "N");
            
            searchMetadataCondition.setRelationalOperator("and");
            searchConditions.add(searchMetadataCondition);
          }
          else if (filter != null && filter.equals("contenttypeshortcut"))        
          {
            // Excludes assets whose content type contains "SHORTCUT".
            SearchScalarCondition searchMetadataCondition =
               new SearchScalarCondition(MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_TYPE,
                                         SearchConstants.OPERATOR_ID__CHAR_DOES_NOT_CONTAIN, 
                                         "SHORTCUT");
            
            searchMetadataCondition.setRelationalOperator("and");
            searchConditions.add(searchMetadataCondition);
          }
       }
       // Empty when no filter parameter holds a recognised value; unrecognised values are ignored.
       return searchConditions;
    }
}
