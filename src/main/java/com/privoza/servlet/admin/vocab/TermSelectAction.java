/*
 * Opens the vocabulary browser in select mode. It takes a callback action from the request and
 * records the caller's already-assigned terms in the session as DisplayTerm wrappers. It then
 * builds the session's category hierarchy, or reuses the one already there. The top-level nodes go
 * into a new layout with the select-mode action buttons, and the callback is stored in the session
 * before prepareRequestForDisplay so that it is copied back onto the request for the search JSP. A
 * missing security context, session bean or callback goes through handleSevereError; a
 * TeamsException is shown on the search page through handleRecoverableError.
 */
package com.privoza.servlet.admin.vocab;

import com.eldanex.common.xsscleaner.XssCleaner;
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

public class TermSelectAction extends VocabAction
{
    private static final Log    log              = LogFactory.getLog(TermSelectAction.class);

    protected void executeAction(HttpServletRequest request,
                                 HttpServletResponse response,
                                 String action) throws ServletException, IOException
    {
        log.debug("Processing request...");

        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();

        TSecCtx secCtx = super.getSecurityContext(request);
        if (secCtx == null)
        {
            super.handleSevereError("Unable to retrieve security context from session.",
                               request,
                               response);
            return;
        }

        WebAdminSession ws = super.getWebAdminSession(request);
        if (ws == null)
        {
            super.handleSevereError("Unable to retrieve session bean.",
                               request,
                               response);
            return;
        }

        try
        {
            // The callback is read from a request attribute first, which is set when another
            // action forwarded here, and from a request parameter only when no such attribute
            // exists.
            String callback = (String)request.getAttribute(VocabUtil.VOCAB_SELECT_TERM_CALLBACK_ACTION_ATTRIBUTE);
            if (callback == null)
                callback = request.getParameter(VocabUtil.VOCAB_SELECT_TERM_CALLBACK_ACTION_ATTRIBUTE);
                
            callback = cleaner.clean(callback);
            // The null test comes after cleaning, so processing goes on only when the cleaner
            // returns a non-null value.
            if (callback == null)
            {
                super.handleSevereError("No request specified.",
                                   request,
                                   response);
                return;
            }
            log.debug("Category callback found: " + callback);

            // Assigned terms come only from a request attribute, never a parameter; when it is
            // absent, any assigned terms left in the session by an earlier selection are cleared.
            Term[] assigned = (Term[])request.getAttribute(VocabUtil.VOCAB_ASSIGNED_TERMS_ATTRIBUTE);
            if (assigned == null)
            {
                log.debug("No assigned categories present.");
                ws.setAssignedTerms(null);
                log.debug("Assigned categories reset.");
            }
            else
            {
                log.debug("Setting assigned categories...");

                // Each Term gets its own DisplayTerm, so disp has one entry per assigned term in
                // the same order; an empty array stays empty rather than becoming null.
                DisplayTerm[] disp = new DisplayTerm[assigned.length];

                for (int i = 0; i < assigned.length; i++)
                {
                    disp[i] = new DisplayTerm(assigned[i]);
                    log.debug("Added assigned categories " + assigned[i].getPath());
                }

                ws.setAssignedTerms(disp);
                log.debug("Assigned categories are set.");
            }

            HierarchyNode[] nodes = null;
            // The hierarchy is loaded only when the session has none; a later select reuses it and
            // shows its level 0 nodes rather than whatever was last expanded.
            if (ws.getHierarchy() == null)
            {
                Hierarchy h = new Hierarchy();
                nodes = h.refresh(secCtx);

                log.debug("Hierarchy built.");
                ws.setHierarchy(h);
            }
            else
            {
                log.debug("Hierarchy already built. Using existing hierarchy.");
                nodes = ws.getHierarchy().getNodesAtLevel(0);
            }

            VocabSelectDisplayLayout layout
                = new VocabSelectDisplayLayout(VocabUtil.JSP_TERM_SEARCH,
                            VocabUtil.JSP_BROWSE_MSG,
                            VocabUtil.JSP_BROWSE_DETAIL_INIT,
                            VocabUtil.JSP_BROWSE_ACTION_SELECT,
                            nodes);

            // Must be stored before prepareRequestForDisplay, which copies the callback from the
            // session, not from this local, into the request attribute.
            ws.setVocabTermSelectCallbackAction(callback);

            super.prepareRequestForDisplay(layout,
                                      request,
                                      ws);

            log.debug("Layout object set.");
            log.debug("Forwarding request...");
            
            super.forwardToJsp("vocabSearchJsp",
                               request, 
                               response);

            log.debug("Request forwarded.");
        }
        catch (TeamsException te)
        {
            // handleRecoverableError redraws with the layout already in the session, because a
            // failure in refresh happens before this request's layout is stored.
            super.handleRecoverableError("TeamsException occurred processing request : " + te.getDebugMessage(),
                                    request,
                                    response);
            return;
        }
    }
}
