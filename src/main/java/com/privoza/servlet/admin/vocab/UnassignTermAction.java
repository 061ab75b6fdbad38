/*
 * Removes one term, identified by its path, from the assigned terms held in the session, then
 * redisplays the vocabulary search page with the session's current layout. The path comes from the
 * request and is URL-decoded as UTF-8 before it is compared with each DisplayTerm's path. When no
 * terms remain, the session's list becomes null rather than an empty array. A missing session bean
 * or path goes through handleSevereError, and a RuntimeException through handleRecoverableError.
 */
package com.privoza.servlet.admin.vocab;

import com.privoza.servlet.admin.common.WebAdminSession;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UnassignTermAction extends VocabAction
{
    private static final Log    log              = LogFactory.getLog(UnassignTermAction.class);

    protected void executeAction(HttpServletRequest request,
                                 HttpServletResponse response,
                                 String action) throws ServletException, IOException
    {
        log.debug("Processing request...");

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
            // Unlike the select and expand actions, the parameter is tried first, and an empty
            // parameter counts as absent so that the attribute is used instead.
            String termPath = request.getParameter(VocabUtil.VOCAB_TERM_PATH_REQUEST_PARM);
            if ((termPath == null) || (termPath.length() == 0))
            {
                termPath = (String)request.getAttribute(VocabUtil.VOCAB_TERM_PATH_ATTRIBUTE);
            }

            if (termPath == null)
            {
                super.handleSevereError("Invalid request for category unassignment - no category specfied.",
                                   request,
                                   response);
                return;
            }

            // Decoding applies to whichever source supplied the path. An
            // UnsupportedEncodingException here is an IOException, which the RuntimeException
            // handler below does not catch, so it leaves through the method's throws clause.
            termPath = URLDecoder.decode(termPath, "UTF-8");

            log.debug("Unassigning term " + termPath);

            DisplayTerm[] assigned = ws.getAssignedTerms();
            if (assigned != null)
            {
                // Sized for one removal: with 4 assigned terms the list starts with capacity 3,
                // and with 1 term it starts at 1.
                ArrayList tmp = new ArrayList(assigned.length == 1 ? 1 : assigned.length - 1);
                for (int i = 0; i < assigned.length; i++)
                {
                    // Every entry whose path equals termPath is dropped, so duplicates are all
                    // removed; a path that matches nothing leaves the list unchanged.
                    if (!termPath.equals(assigned[i].getPath()))
                        tmp.add(assigned[i]);
                    else
                        log.debug("Assigned category found and ignored.");
                }

                // An empty result becomes null, which makes prepareRequestForDisplay skip the
                // assigned-terms attribute.
                if (tmp.size() == 0)
                    assigned = null;
                else
                    assigned = (DisplayTerm[])tmp.toArray(new DisplayTerm[tmp.size()]);
            }

            ws.setAssignedTerms(assigned);
            log.debug("Assigned categories set.");

            // Reuses the layout stored in the session by an earlier action, so one must already
            // exist there.
            super.prepareRequestForDisplay(ws.getVocabDisplayLayout(),
                                      request,
                                      ws);

            log.debug("Forwarding request...");
            
            super.forwardToJsp("vocabSearchJsp",
                               request, 
                               response);

            log.debug("Request forwarded.");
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
