/*
 * Expands one category in the session's hierarchy and redraws the browser. It first releases any
 * facet lock held in the session and then reads the term path. The stored Hierarchy supplies the
 * children and a node list built from the path and those children. That list and the term detail
 * JSP are put into the session's existing layout, and the path is recorded as the last one
 * expanded. An earlier action must have stored both a Hierarchy and a layout in the session;
 * missing prerequisites go to handleSevereError, and failures during expansion go to
 * handleRecoverableError.
 */
package com.privoza.servlet.admin.vocab;

import com.privoza.servlet.admin.common.WebAdminSession;

import java.io.IOException;
import java.net.URLDecoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

public class VocabExpandAction extends VocabAction
{
    private static final Log    log              = LogFactory.getLog(VocabExpandAction.class);

    protected void executeAction(HttpServletRequest request,
                                 HttpServletResponse response,
                                 String action) throws ServletException, IOException
    {
        log.debug("VocabExpandAction - processing request...");
        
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
            super.unlockLockedVocabNode(ws.getLockedNodeId(), secCtx);

            ws.setLockedNodeId(null);
            
            // A request attribute wins over the parameter, and only the parameter is URL-decoded;
            // an attribute set by a forwarding action is used as given.
            String termPath = (String)request.getAttribute(VocabUtil.VOCAB_TERM_PATH_ATTRIBUTE);
            if (termPath == null)
            {
                termPath = request.getParameter(VocabUtil.VOCAB_TERM_PATH_REQUEST_PARM);
                if (termPath != null)
                    termPath = URLDecoder.decode(termPath, "UTF-8");
            }

            if (termPath == null)
            {
                super.handleSevereError("Invalid request for category expansion - no category specfied.",
                                   request,
                                   response);
                return;
            }

            // Nothing is built here; the hierarchy must come from an earlier display or select
            // request.
            Hierarchy hierarchy = ws.getHierarchy();
            if (hierarchy == null)
            {
                super.handleSevereError("An error occurred accessing categories.",
                                   request,
                                   response);
                return;
            }

            log.debug("Expanding category " + termPath);

            HierarchyNode[] children = hierarchy.expandTerm(termPath);
            HierarchyNode[] disp = hierarchy.getPathToNodeWithChildren(termPath, children);

            // The session's layout object is changed in place, so its new nodes and detail JSP
            // remain for later requests, such as unassign and recoverable errors that reuse it.
            VocabSelectDisplayLayout layout = ws.getVocabDisplayLayout();
            layout.setDisplayNodes(disp);
            layout.setBrowseDetailJsp(VocabUtil.JSP_BROWSE_DETAIL_TERM);
            
            super.prepareRequestForDisplay(layout,
                                      request, 
                                      ws);

            log.debug("Expand successful.");

            // Recorded only after the display is prepared, so a failed expansion does not change
            // the last expanded path.
            ws.setLastPathExpanded(termPath);

            log.debug("Forwarding request...");
            
            super.forwardToJsp("vocabSearchJsp",
                               request, 
                               response);

            log.debug("Request forwarded.");
        }
        catch (VocabActionException vae)
        {
            super.handleRecoverableError("VocabActionException occurred expanding category : " + vae.getDebugMessage(),
                                    request,
                                    response);
            return;
        }
        catch (TeamsException te)
        {
            super.handleRecoverableError("TeamsException occurred processing request : " + te.getDebugMessage(),
                                    request,
                                    response);
            return;
        }
        catch (RuntimeException re)
        {
            super.handleRecoverableError("Runtime occurred processing request : " + re.getMessage(),
                                    request,
                                    response);
            return;
        }
    }
}
