/*
 * Handles a vocabulary term search. It first checks that the request carries a security context
 * and a session bean, then reads and XSS-cleans the search criteria, fixes a result limit and runs
 * the search. It then re-fetches tree node info for the hits by id, wraps those terms as
 * DisplayTerm objects, stores them with the criteria as request attributes and forwards to the
 * search results JSP. Every failure ends in an error handler call and a return instead of the
 * forward.
 */
package com.privoza.servlet.admin.vocab;

import com.eldanex.common.ResourceUtils;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.vocabulary.services.LegacyVocabularyHelper;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.vocabulary.Term;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

public class FindTermsAction extends VocabAction
{	
	private static final Log log = LogFactory.getLog(FindTermsAction.class);

	protected void executeAction(HttpServletRequest request, HttpServletResponse response, String action) throws ServletException, IOException {
		log.trace(">>>ExecuteAction (FindTermsAction).");
				
		log.debug("Processing request...");		
		// Both lookups must succeed before any request parameter is read; a missing one is treated
		// as a severe error, not a recoverable one.
		TSecCtx ctx = super.getSecurityContext(request);
		if (ctx == null){
			super.handleSevereError("Unable to retrieve security context from session.", request, response);
			return;
		}
		WebAdminSession ws = super.getWebAdminSession(request);
		if(ws == null){
			super.handleSevereError("Unable to retrieve session bean.", request, response);
			return;
		}		
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		
		
		try 
		{
			String criteria = request.getParameter(VocabUtil.VOCAB_FIND_TERMS_REQUEST_PARM);
			// The null test below is made on the cleaned value, and that cleaned text is also what
			// gets searched, logged and echoed back to the search box.
			criteria = cleaner.clean(criteria);            
			if (criteria == null) 
			{
				super.handleRecoverableError("Invalid request for search. No criteria specfied.", request, response);
				return;
			}
			log.debug("Find categories using criteria ["+criteria+"].");
			
			// Get the maximum number of search results allowed
			log.debug("Getting user preference for max search results.");
			String maxHits = request.getParameter("maximumVocabSearchResults");
			// Default limit: a parameter of "50" gives 50, while a non-numeric one such as "abc"
			// is only logged and the 200 stays.
			int maxResults = 200;
			if (maxHits != null){
				try{
					maxResults = Integer.parseInt(maxHits);
					log.info("Parsed maximumVocabSearchResults value ["+maxResults+"].");
				}
				catch (NumberFormatException nfe)
				{
					log.error("Unable to parse maximumVocabSearchResults value ["+maxHits+"].");
				}
			}
			else{
				log.warn("Value maximumVocabSearchResults not set in jsp. Using default value of ["+maxResults+"].");
			}
			log.debug("User preference for max search results is ["+maxResults+"].");

			// Run the vocabulary search
			log.debug("Calling vocab search ...");
			LegacyVocabularyHelper vocabHelper = new LegacyVocabularyHelper();
			Term[] results = vocabHelper.retrieveTerms(criteria, maxResults, ctx);
			log.debug("Vocab search has returned.");
			if ((results == null) || (results.length == 0)){
				super.handleRecoverableError("No data was found for the current category.",request, response);
				return;
			}
			
			// Warn when the search result reached the maximum size
			if ((results != null) && (results.length >= maxResults))
			{
				// Reaching the limit (for example 200 hits with a limit of 200) means more matches
				// may exist, so only an info message is set and processing continues.
				log.debug("Exceeded max results condition detected.");
				//just set a notification as we are not going to throw an error
				String msg = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources","message.warning.max.results.vocab.search");
				super.setInfoMessage(request, msg);
			}			
			if (results != null){
				int [] idArray = new int[results.length];
				for (int i = 0; i < results.length;i++){
					Term term = results[i];
					idArray[i] = term.getId();
				}
				
				// Replaces the search hits with the terms fetched by their ids, and these
				// re-fetched terms are the ones displayed.
				results = vocabHelper.retrieveTreeNodeInfoByIds(idArray, ctx);
			}
			DisplayTerm [] dispTerms = new DisplayTerm[results.length];
			for (int i = 0; i < results.length; i++){
				dispTerms[i] = new DisplayTerm(results[i]);
			}
						
			// Place the search result in the request
			request.setAttribute(VocabUtil.VOCAB_TERM_RESULTS_REQUEST_ATTRIBUTE, dispTerms);
			// Return the search criteria to the search textbox
			request.setAttribute(VocabUtil.VOCAB_FIND_TERMS_REQUEST_ATTRIBUTE, criteria);
			log.debug("Find categories successful.");
			super.forwardToJsp("vocabSearchResultsJsp", request, response); 
		}
		catch (TeamsException te)
		{
			// Each catch returns after its error handler, so the closing trace below is logged
			// only on the successful forward path.
			super.handleRecoverableError("TeamsException occurred processing request : "+te.getDebugMessage(), request, response);
			return;
		}
		catch (RuntimeException re) 
		{
			super.handleRecoverableError("Runtime occurred processing request : "+re.getMessage(), request, response);
			return;			
		}
		log.trace("<<<ExecuteAction (FindTermsAction).");
	}
}
