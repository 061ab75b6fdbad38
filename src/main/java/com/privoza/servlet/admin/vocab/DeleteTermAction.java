/*
 * Deletes a vocabulary category named by a URL-encoded request parameter, then refreshes the
 * session's hierarchy and forwards the user onward. It first requires a security context and a
 * session bean, then decodes and looks up the term, and locks the thesaurus before changing
 * anything. A non-root term is removed on its own after its parent is remembered, while a root
 * term takes its whole thesaurus with it. The lock is released in a finally block unless the
 * thesaurus itself was deleted, and the remembered parent decides whether the user lands on the
 * main editor page or on the parent's browse view.
 */
package com.privoza.servlet.admin.vocab;

import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.vocabulary.RootTerm;
import com.privoza.vocabulary.Term;
import com.privoza.vocabulary.VocabularyFactory;

import java.io.IOException;
import java.net.URLDecoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

public class DeleteTermAction extends VocabAction
{
	private static final Log log = LogFactory.getLog(DeleteTermAction.class);

	/**
	 * Each failure path ends in handleSevereError or handleRecoverableError and returns without
	 * forwarding to another action.
	 */
	protected void executeAction(HttpServletRequest request, HttpServletResponse response, String action)
		throws ServletException, IOException
	{
		log.debug("Processing request...");

		// Get eldanex context
		TSecCtx ctx = super.getSecurityContext(request);
		if (ctx == null)
		{
			super.handleSevereError("Unable to retrieve security context from session.", request, response);
			return;
		}

		// Get session
		WebAdminSession ws = super.getWebAdminSession(request);
		if (ws == null)
		{
			super.handleSevereError("Unable to retrieve session bean.", request, response);
			return;
		}

		try
		{
			// Stays null when a root term is deleted, and that null later selects the full refresh
			// and the initvocab forward.
			Term parentTerm = null;
			boolean isFacet = false;

			// Get term name
			String term = request.getParameter(VocabUtil.VOCAB_TERM_PATH_REQUEST_PARM);
			if (term == null)
			{
				super.handleRecoverableError("No category specified.", request, response);
				return;
			}
			// Decoding turns escapes such as %20 into a space and also turns '+' into a space
			// before the lookup.
			term = URLDecoder.decode(term,"UTF-8");
			log.debug("Deleting category "+ term);

			// Get term object
			VocabularyFactory vf = VocabularyFactory.getVocabularyFactory();
			Term t = vf.findTerm(term, ctx);
			if (t == null)
			{
				super.handleRecoverableError("Unable to find category " + term, request, response);
				return;
			}
			log.debug("Category found.");

			// Lock the thesaurus
			try
			{
				log.debug("Locking thesaurus...");
				// The lock is taken outside the try/finally below, so a failed lock returns
				// without calling unlockThesaurus on a lock this request never held.
				t.lockThesaurus();
				log.debug("Thesarus locked.");
			}
			catch (TeamsException te1)
			{
				super.handleRecoverableError("Another user is editing the thesaurus. Please try again.", request, response);
				return;
			}

			try
			{
				// Delete term
				log.debug("Deleting category...");
				if (!t.isRootTerm())
				{
					// The parent is read before deletion, while the term still exists, so the
					// browse view can return to it afterwards.
					parentTerm = t.retrieveParent();
					vf.deleteTerm(t, ctx);
				}
				else
				{
					log.debug("Term is a top-level category. Removing entire thesaurus...");

					log.debug("Getting thesaurus...");
					RootTerm facet = vf.findThesaurus(term, ctx);
					if (facet == null)
					{
						super.handleRecoverableError("Could not retrieve thesaurus for " + term, request, response);
						// This return passes through the finally block, which unlocks the thesaurus
						// that is still there.
						return;
					}
					log.debug("Thesaurus retrieved.");

					vf.deleteThesaurus(facet, ctx);
					// Set only once the thesaurus is gone, so the finally block skips unlocking it.
					isFacet = true;
				}
				log.debug("Term deleted.");
			}
			catch (TeamsException te2)
			{
				// The finally block still runs after this return, so the thesaurus is unlocked
				// even when deletion fails.
				super.handleRecoverableError("An error occurred deleting category: " + te2.getDebugMessage(), request, response);
				return;
			}
			finally
			{
				// Unlock thesaurus
				if (!isFacet)
				{
					log.debug("Unlocking thesaurus...");
					t.unlockThesaurus();
					log.debug("Thesaurus unlocked.");
				}
			}

			// Set informational message
			super.setInfoMessage(request, "Your category was successfully deleted.");

			try
			{
				// Refresh hierarchy
				Hierarchy hier = ws.getHierarchy();
				if (parentTerm == null)
				{
					hier.refresh(ctx);
					ws.setHierarchy(hier);

					// Go to main category editor page
					log.debug("Parent is null. Go to main category editor page.");
					super.forwardAction("initvocab", request, response);
					return;
				}
				else
				{
					// The parent's node is updated, then the whole hierarchy is refreshed, and the
					// result is stored back in the session.
					hier.updateTerm(parentTerm);
					hier.refresh(ctx);
					ws.setHierarchy(hier);

					// Go to browse page at the parent category level
					log.debug("Go to specific category: " + parentTerm.getPath());
					// The parent's path travels as a request attribute for the expandterm action
					// to read.
					request.setAttribute(VocabUtil.VOCAB_TERM_PATH_ATTRIBUTE, parentTerm.getPath());
					super.forwardAction("expandterm", request, response);
					return;
				}
			}
			catch (VocabActionException ve)
			{
				super.handleRecoverableError("An error occurred refreshing the hierarchy: " + ve.getDebugMessage(), request, response);
				return;
			}
		}
		catch (TeamsException te)
		{
			super.handleRecoverableError("An internal error occurred processing the request : " + te.getLocalizedMessage(), request, response);
		}
		catch (RuntimeException re)
		{
			re.printStackTrace();
			super.handleRecoverableError("An internal error occurred processing the request : " + re.getMessage(), request, response);
		}
	}
}
