/*
 * Base for the vocabulary admin actions, holding the steps they share: putting a layout and
 * session state onto the request for the search JSP, the two error paths, and releasing a locked
 * facet. prepareRequestForDisplay stores the layout in the WebAdminSession as well as on the
 * request. Later actions and handleRecoverableError read that stored layout back, so the session
 * carries the display state from one request to the next. Recoverable errors stay on the search
 * page with a message; severe errors forward to the initvocab action.
 */
package com.privoza.servlet.admin.vocab;

import com.eldanex.vocabulary.services.LegacyVocabularyHelper;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

public abstract class VocabAction extends DispatcherAction
{
    private static final Log    log              = LogFactory.getLog(VocabAction.class);

    protected void handleRecoverableError(String msg, 
                                          HttpServletRequest request,
                                          HttpServletResponse response) throws ServletException, IOException
    {
        // A missing session bean cannot be shown on the page, so it is raised as a
        // ServletException instead.
        WebAdminSession ws = super.getWebAdminSession(request);
        if (ws == null)
        {
        	log.debug("Unable to retrieve session bean.");
            throw new ServletException("Unable to retrieve session bean.");
        }

        super.setErrorMessage(request,
                         msg);

        // Redraws with the layout last stored in the session; the session must already hold one,
        // because its display nodes are read.
        prepareRequestForDisplay(ws.getVocabDisplayLayout(),
                            request,
                            ws);

        super.forwardToJsp("vocabSearchJsp",
                               request, 
                               response);
    }

    protected void resetSelectTermFields(WebAdminSession ws)
    {
        ws.setAssignedTerms(null);
    }

    protected void prepareRequestForDisplay(VocabSelectDisplayLayout layout,
                                            HttpServletRequest request,
                                            WebAdminSession ws)
    {
        // Saved in the session so that expand, unassign and error handling can reuse and change
        // this same layout object on later requests.
        ws.setVocabDisplayLayout(layout);

        request.setAttribute(VocabUtil.VOCAB_SELECT_LAYOUT_REQUEST_PARM,
                             layout);

        request.setAttribute(VocabUtil.VOCAB_HIERARCHY_REQUEST_PARM,
                             layout.getDisplayNodes());

        // The callback and assigned terms are copied only when set, so a null in the session
        // leaves any attribute of that name already on the request untouched.
        if (ws.getVocabTermSelectCallbackAction() != null)
        {
            request.setAttribute(VocabUtil.VOCAB_SELECT_TERM_CALLBACK_ACTION_ATTRIBUTE,
                                 ws.getVocabTermSelectCallbackAction());
        }

        if (ws.getAssignedTerms() != null)
        {
            request.setAttribute(VocabUtil.VOCAB_ASSIGNED_TERMS_ATTRIBUTE,
                                 ws.getAssignedTerms());
        }
    }

    protected void handleSevereError(String msg, 
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws ServletException, IOException
    {
        super.setErrorMessage(request, msg);
        // Unlike handleRecoverableError, this leaves the search page and hands the request, with
        // its message, to the initvocab action.
        super.forwardAction("initvocab", request, response);
    }

    protected void unlockLockedVocabNode(Integer nodeId,
                                         TSecCtx secCtx) throws TeamsException
    {
        log.trace(">>>UnlockLockedVocabNode");
        // A null node id means nothing is locked, and no call is made; when it is non-null, secCtx
        // must be non-null because its user id is passed to unlockFacet.
        if(nodeId != null)
        {
            LegacyVocabularyHelper helper = new LegacyVocabularyHelper();
            helper.unlockFacet(nodeId, secCtx.getUserId(), secCtx);
        }
        log.trace("<<<UnlockLockedVocabNode");
    }
}
