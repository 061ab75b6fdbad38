/*
 * Runs a participant search and forwards to a JSP with the results or with a message. Search
 * selections come either freshly parsed from the request or from the HTTP session, and are stored
 * back into the session under "user_selections". The saved operators and the selections build a
 * Query, which is limited to participants whose disabled flag is "N". The matching assets become a
 * table model in the "wfTableModel" attribute. Errors and empty results forward back to the search
 * form; a TeamsException that is not caught inside becomes a RecoverableException.
 */
package com.privoza.servlet.workflow;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.asset.AssetCollection;
import com.privoza.asset.AssetFactory;
import com.privoza.query.PropertyCondition;
import com.privoza.query.Query;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.table.DefaultHtmlTableModel;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

/**
 * 
 * <p>This
 * class is the Struts-style action to search for participants.</p>
 * 
 * 
 * 
 */
public class ParticipantSearchAction implements TeamsAction
{
	//Constants
	private static final Log log = LogFactory.getLog(ParticipantSearchAction.class);

	/**
	 * Display-search action URL. Invalid criteria, no criteria and no results all forward here.
	 */
	private static final String SEARCH_URL = new StringBuffer(Common.getInstance().getServletPath())
																.append('/')
																.append(Common.getInstance().getParticipantServletName())
																.append("?action=")
																.append(ParticipantServlet.ACT_PARTICIPANT_DISPLAY_SEARCH)
															.toString();
	/**the url for the participant search results, but with no sort parameters set */
	public static final String RESULTS_URL_NO_SORT = new StringBuffer(Common.getInstance().getJspPath())
																	.append(Common.WORKFLOW_JSP)
																	.append("/participant_search.jsp?")
																	.toString();
	/** sort url for the participant search results */
	public static final String RESULTS_URL = new StringBuffer(Common.getInstance().getJspPath())
														.append(Common.WORKFLOW_JSP)
														.append("/participant_search.jsp?")
														.append("psortcol").append("=1&")
														.append("psortup").append("=1")
												.toString();

	/**
	 * Search for participants.
	 * 
	 * @param servlet
	 * @param request
	 * @param response
	 * @param session
	 * @throws IOException
	 * @throws ServletException
	 * 
	 * @see com.privoza.servlet.common.TeamsAction#execute(com.privoza.servlet.common.TeamsServlet, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, com.privoza.servlet.common.Session)
	 */
	public void execute(TeamsServlet servlet, HttpServletRequest request, HttpServletResponse response, Session session) throws IOException, ServletException
	{
		// Only the exact string "true" turns on pop-up mode. It also decides whether result rows
		// get checkboxes.
		boolean isPopUp = false;
		String popUpParam = request.getParameter("isPopup");
		if(popUpParam != null && popUpParam.equals("true"))
			isPopUp = true;
		try
		{
	        // Without "search_flag" the request is treated as a repeat of the last search. The
	        // cached selections are read from the HTTP session and may be null if none were
	        // stored. With the flag, selections are parsed fresh from the request.
	        Hashtable parameterCache = null;
	
	        // cache user's workflow search selections in session
	        if (request.getParameter("search_flag") == null)
		    {
	        	log.debug("ParticipantSearchAction.execute:: getting the search parameter from request");
	            parameterCache = (Hashtable) request.getSession().getAttribute("user_selections");
	            //Success, parameters obtained
			}
	        else
		    {
	            // Parse the user selected parameters
	        	log.debug("ParticipantSearchAction.execute:: Caching the search parameters");
	            parameterCache = WorkflowSearchHelper.storeUserSelections(request);
	            //Success, parameters cached
			}
	
	        String operator = null;
	        String comparisonOpr = null;
	        try
		    {
	            // Get the search comparison operators from the preferences table.
	            operator = WorkflowSearchHelper.retrieveSearchOperator(session, "participant_form_searches");
	            // Both operators come from the user's preferences under the key
	            // "participant_form_searches".
	            comparisonOpr = WorkflowSearchHelper.retrieveSearchComparisonOperator(session, "participant_form_searches");
			    // Exposed to the JSP so the form can show the comparison operator in effect.
			    request.setAttribute("char_comp_operator", comparisonOpr);
			    if (log.isDebugEnabled())
				{
			        log.debug("ParticipantSearchAction.execute:: Operator is " + operator + " Comparison Operator is " + comparisonOpr);
			      }
			}
	        catch (TeamsException te)
		    {
	            if (log.isDebugEnabled())
				{
	                log.debug("ParticipantSearchAction.execute:: Cannot retrieve search operators from preferences:" + te.getLocalizedMessage());
			      }
	            // Any failure to read preferences stops the search with a RecoverableException.
	            throw new RecoverableException("Eldanex was unable to retrieve the preferences information.  Please contact the Eldanex administrator.");
			}
	
	         // Construct the query with the user selections
			Query query = null;
	        try
		    {
	            // The code treats a null Query as "no criteria submitted", and that case is
	            // handled after the selections are cached.
	            query = WorkflowSearchHelper.createQuery(WorkflowConstants.PARTICIPANT_MODEL_NAME,
	                                                    operator,
	                                                    comparisonOpr,
	                                                    parameterCache,
	                                                    session.getTSecCtx(),
	                                                    0);
	            //filter by disabled participants
	            PropertyCondition propCondition = query == null ? null : query.getPropertyCondition();
	            // Only a query that already has a property condition gets the disabled filter. The
	            // new condition reads "disabled is N" AND the original condition.
	            if (propCondition != null) {
		    		PropertyCondition isParticipantEnabledCondition = PropertyCondition.createPropertyCondition(WorkflowConstants.PARTICIPANT_MODEL_NAME,
		    	                                                                                                session.getTSecCtx());
		    		isParticipantEnabledCondition.addScalarClause(WorkflowConstants.PARTICIPANT_USER_IS_DISABLED_PROMPT,
		    														"is",
		    														"N");
		    		isParticipantEnabledCondition.and();
		    		isParticipantEnabledCondition.add(propCondition);
		    		// Replaces the query's condition with the combined one, so the original is now
		    		// nested inside it.
		    		query.setPropertyCondition(isParticipantEnabledCondition);
	    		}
			}
	        catch (WorkflowException we)
		    {
	            if (log.isWarnEnabled())
				{
	                log.warn("ParticipantSearchAction.execute:: Caught workflow exception, search criteria must be invalid");
			      }
	            // Shows the WorkflowException message and returns before the selections are
	            // cached, so the session keeps the previous ones.
	            request.setAttribute("errMsg", we.getMessage());
		        forwardTo(SEARCH_URL, request, response);
				return;
	      }
	        // Saved even when the query is null, so a later request without "search_flag" reuses
	        // these selections.
	        request.getSession().setAttribute("user_selections", parameterCache);
	
	         if (query == null)
		    {
	            request.setAttribute("errMsg", "No search criteria submitted.");
		        forwardTo(SEARCH_URL, request, response);
				return;
		    }
	
	
	        // Runs the query under the user's security context. A null collection is treated as no
	        // results.
	        AssetCollection ac = AssetFactory.getAssetFactory().retrieveAssets(query, session.getTSecCtx());
			// if no results found then display an error message
	         if (ac == null)
			{
	            handleNoResults(request, response);
	            return;
			}
	        else
		    {
				// Starts as null and stays null if table creation throws below.
				DefaultHtmlTableModel tableModel=null;
				boolean displayCheckbox = true;
				// In effect, displayCheckbox equals isPopUp.
				if(!isPopUp)
					displayCheckbox=false;
	            try
				{
					// A null table model is also treated as no matches.
					tableModel = new ParticipantsHtmlTableCreator(isPopUp).createTable(ac,session,displayCheckbox);
					if(tableModel == null){
					   handleNoResults(request, response);
					   return;
					}
				}
	            catch (TeamsException te)
			    {
	                // After this failure the error message is set, a null model is stored and the
	                // results page is still shown.
	                log.error("ParticipantSearchAction.execute:: Can not create the results table." +  te);
	                request.setAttribute("errMsg","Eldanex was unable to display the results of the participant search.  Please contact the Eldanex administrator.");
				}
	         
				//display table
				request.setAttribute("wfTableModel",tableModel);
			}
	
	        // If the request already carries a "psortcol" parameter, it is forwarded without sort
	        // parameters. Otherwise the default adds psortcol=1 and psortup=1.
	        if (request.getParameter("psortcol") != null)
		        forwardTo(RESULTS_URL_NO_SORT, request, response);
	        else
		        forwardTo(RESULTS_URL, request, response);
		}
	    catch(TeamsException te)
	    {
	    	log.error("ParticipantSearchAction.execute:: TeamsException while searching: "+te.getLocalizedMessage());
	    	// Also catches TeamsException from retrieveAssets, which has no catch of its own, and
	    	// shows the message in the session's locale.
	    	throw new RecoverableException(te.getLocalizedMessage(session.getLocale()));
	    }
  }
	
	/**
	 * A convenience method for forwarding to a JSP
	 * 
	 * 
	 * @param forwardURL	The URL of the JSP
	 * @param request		The servlet request
	 * @param response		The servlet response
	 * @throws ServletException
	 * @throws IOException
	 */
	private void forwardTo(final String forwardURL, final HttpServletRequest request, final HttpServletResponse response)
		throws ServletException, IOException
	{
		if (log.isDebugEnabled())
		{
			log.debug("ParticipantSearchAction.forwardTo:: Forwarding to : "+forwardURL);
		}
		// The URL is resolved relative to the current request, and the forward hands the request
		// and response to the JSP.
		RequestDispatcher disp = request.getRequestDispatcher(forwardURL);
		disp.forward(request, response);
	}
	  /**
		* This method is responsible to redirect in case 
		* there are no results in search
		* 
		* @param request The HttpServletRequest object
		* @param response The HttpServletResponse object
		* @exception ServletException
		* @exception IOException
		*/
	private void handleNoResults(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
		{
		// if no results display an info message
	       log.debug("ParticipantSearchAction.execute:: Search returned no results.");
	       // An info message set earlier in the request is kept; the default text is used only
	       // when none exists.
	       if (request.getAttribute("infoMsg") == null ) {
	          request.setAttribute("infoMsg", "There are no participants matching your search criteria.");
	       }
	       forwardTo(SEARCH_URL, request, response);
	}
}
