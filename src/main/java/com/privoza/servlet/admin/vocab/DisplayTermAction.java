/*
 * Shows the category browse page for one category path. It clears any related-term selection held
 * in the session, resets the layout's action buttons to the admin set, and reads the path first
 * from a request attribute, as set by forwarding actions, then from the request parameter. A
 * top-level category shows every level-0 node with the initial detail page. Any other path,
 * including one with no node in the hierarchy, is expanded and shown as its chain of nodes. The
 * updated layout is stored back in the session before the request is prepared and forwarded to the
 * search JSP.
 */
package com.privoza.servlet.admin.vocab;

import com.privoza.servlet.admin.common.WebAdminSession;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

public class DisplayTermAction extends VocabAction
{
	private static final Log log = LogFactory.getLog(DisplayTermAction.class);

	protected void executeAction(HttpServletRequest request, HttpServletResponse response, String action)
		throws ServletException, IOException
	{
		log.debug("DisplayTermAction - processing request...");

		// Get session
		WebAdminSession ws = super.getWebAdminSession(request);
		if (ws == null)
		{
			super.handleSevereError("Unable to retrieve session bean.", request, response);
			return;
		}

		try
		{
			// Clear any previously selected related terms
			log.debug(" Clearing any selected related terms from WebAdminSession.");
			// Cleared on every display so that selections from an earlier edit do not carry over
			// into this browse view.
			ws.setAssignedTerms(null);

			// Get browse layout
			VocabSelectDisplayLayout _vl = ws.getVocabDisplayLayout();
			_vl.setBrowseActionButtonsJsp(VocabUtil.JSP_BROWSE_ACTION_ADMIN);
			log.debug("Layout reset to browse.");

			// If category path is known, expand to category
			String termPath = (String) request.getAttribute(VocabUtil.VOCAB_TERM_PATH_ATTRIBUTE);
			// An empty attribute counts as absent, but an empty parameter is not rejected below;
			// only a missing one is.
			if (termPath == null || termPath.length() == 0)
				termPath = request.getParameter(VocabUtil.VOCAB_TERM_PATH_REQUEST_PARM);

			if (termPath == null)
			{
				super.handleSevereError("Invalid request for category expansion - no category specfied.", request, response);
				return;
			}

			// Set browse detail JSP
			Hierarchy h = ws.getHierarchy();
			HierarchyNode node = h.getNode(termPath);
			// A path with no node in the hierarchy falls to the else branch and is passed to
			// expandToTerm.
			if (node != null && node.getTerm().isRootTerm())
			{
				_vl.setBrowseDetailJsp(VocabUtil.JSP_BROWSE_DETAIL_INIT);
				HierarchyNode[] nodes = h.getNodesAtLevel(0);
				_vl.setDisplayNodes(nodes);
				log.debug("Layout setup for top-level category browse.");
			}
			else
			{
				_vl.setBrowseDetailJsp(VocabUtil.JSP_BROWSE_DETAIL_TERM);
				log.debug("Expanding to category " + termPath);

				// Expand to term
				h.expandToTerm(termPath);
				HierarchyNode[] nodes = h.getPathToNode(termPath);
				_vl.setDisplayNodes(nodes);
				log.debug("Layout setup for category browse.");
			}

			// Store layout in session
			ws.setVocabDisplayLayout(_vl);

			// Forward to browse page
			super.prepareRequestForDisplay(_vl, request, ws);
			log.debug("Forwarding request...");
			super.forwardToJsp("vocabSearchJsp", request, response);
			log.debug("Request forwarded.");
		}
		catch (VocabActionException vae)
		{
			super.handleRecoverableError("VocabActionException occurred expanding category : " + vae.getDebugMessage(), request, response);
		}
		catch (TeamsException te)
		{
			super.handleRecoverableError("TeamsException occurred processing request : " + te.getDebugMessage(), request, response);
		}
		catch (RuntimeException re)
		{
			super.handleRecoverableError("Runtime occurred processing request : " + re.getMessage(), request, response);
		}
	}

}
