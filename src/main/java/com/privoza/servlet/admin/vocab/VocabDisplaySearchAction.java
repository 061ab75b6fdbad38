/*
 * Starts a fresh admin browse of the vocabulary. It releases any facet lock the session holds,
 * clears the assigned terms, reloads the category hierarchy into the session and stores a new
 * layout with the admin action buttons. A missing security context or session bean is raised as a
 * ServletException after setting a message, whereas the sibling actions forward to initvocab.
 * Errors inside the try only set a message, and the finally block forwards to the search JSP
 * whenever the try is reached.
 */
package com.privoza.servlet.admin.vocab;

import com.privoza.servlet.admin.common.WebAdminSession;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

public class VocabDisplaySearchAction extends VocabAction
{
    private static final Log    log              = LogFactory.getLog(VocabDisplaySearchAction.class);

    protected void executeAction(HttpServletRequest request,
                                 HttpServletResponse response,
                                 String action) throws ServletException, IOException
    {
        log.debug("Processing request...");

        TSecCtx secCtx = super.getSecurityContext(request);
        if (secCtx == null)
        {
            super.setErrorMessage(request,
                             "Unable to retrieve security context from session.");

            throw new ServletException("Unable to retrieve security context from session.");
        }

        WebAdminSession ws = super.getWebAdminSession(request);
        if (ws == null)
        {
            super.setErrorMessage(request,
                             "Unable to retrieve session bean.");

            throw new ServletException("Unable to retrieve session bean.");
        }

        try
        {
            // The lock is released before its id is cleared, so a TeamsException from unlock
            // leaves the id in the session for a later attempt.
            super.unlockLockedVocabNode(ws.getLockedNodeId(), secCtx);
            ws.setLockedNodeId(null);
            
            // Only the assigned terms are reset; a select callback stored by an earlier select
            // stays in the session and is still copied onto the request.
            super.resetSelectTermFields(ws);

            // Always rebuilds, replacing any hierarchy and expansion state already held in the
            // session.
            Hierarchy h = new Hierarchy();
            HierarchyNode[] nodes = h.refresh(secCtx);

            log.debug("Hierarchy built.");

            ws.setHierarchy(h);

            log.debug("Building layout...");

            VocabSelectDisplayLayout layout
                = new VocabSelectDisplayLayout(VocabUtil.JSP_TERM_SEARCH,
                                               VocabUtil.JSP_BROWSE_MSG,
                                               VocabUtil.JSP_BROWSE_DETAIL_INIT,
                                               VocabUtil.JSP_BROWSE_ACTION_ADMIN,
                                               nodes);

            super.prepareRequestForDisplay(layout,
                                      request,
                                      ws);

            log.debug("Layout is set.");
        }
        catch (TeamsException te)
        {
            log.warn("TeamsException occurred processing request : " + te.getDebugMessage());

            super.setErrorMessage(request,
                                  "An internal error occurred processing the request : " + te.getLocalizedMessage());
                                    
            return;
        }
        catch (RuntimeException re)
        {
            super.setErrorMessage(request,
                                  "A runtime exception occurred processing request : " + re.getMessage());
            return;
        }
        finally
        {
            log.debug("Forwarding request...");
            
            super.forwardToJsp("vocabSearchJsp",
                               request, 
                               response);

            log.debug("Request forwarded.");
        }
    }
}
