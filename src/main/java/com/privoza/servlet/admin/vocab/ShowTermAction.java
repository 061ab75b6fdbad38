/*
 * Prepares a category for the edit screen. processTermAction locks the facet of the term or its
 * parent, then rebuilds the CurrentTerm from request parameters through TermAction.setCurrentTerm.
 * It adds the related categories, root flag and parent, and stores the term in the session and the
 * request. It then calls fwdJsp, an empty hook here that subclasses override to forward.
 */
package com.privoza.servlet.admin.vocab;

import com.eldanex.vocabulary.services.LegacyVocabularyHelper;
import com.privoza.vocabulary.Term;

import java.io.IOException;

import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

public class ShowTermAction extends TermAction {

    /**
     * Commons Logging instance.
     */
    private static final Log log = LogFactory.getLog(ShowTermAction.class);

    protected boolean isValidTerm(Term term, String name) throws ServletException,
        TeamsException, IOException {
        // No checking for existance
        return true;
    }

    protected void processTermAction() throws ServletException, IOException {
        log.debug(">>>ProcessTermAction (ShowTermAction)");
        try {
            lockFacet();
            // Must follow the lock: when locking throws, the term is not rebuilt. TermAction's
            // version decodes the form fields and stores the result in the session.
            ct = setCurrentTerm(parentTerm);

        } catch (TeamsException te) {
            super.setErrorMessage(req, " Error processing category : " + te.getDebugMessage());


            // On failure the callback action becomes the target, and the method returns before
            // touching the term.
            finalAction = callbackAction;
            if (canForward)
                super.forwardAction(finalAction, req, resp);
            return;
        }

        log.debug(" Getting selected related categories array.");
        Term[] selRelTerms = null;
        selRelTerms = (Term[]) req.getAttribute(VocabUtil.VOCAB_ASSIGNED_TERMS_ATTRIBUTE);

        log.debug(" Setting CurrentTerm object member variables.");
        ct.setSelectedRelatedTerms(selRelTerms);
        // Overwrites the root flag that setCurrentTerm derived from the request; here getIsRoot
        // always gives true.
        ct.setIsRoot(getIsRoot());
        ct.setParentTerm(parentTerm);

        //-- Set current term in the Web Session object.
        ws.setCurrentTerm(ct);

        log.debug(" Setting CurrentTerm obj to the Request.");
        req.setAttribute(VocabUtil.VOCAB_CURRENT_TERM_OBJ_ATTRIBUTE, ct);

        // Forward to the JSP.
        log.debug(" Forwarding to the JSP.");
        canForward = false;
        fwdJsp();
        log.debug("<<<ProcessTermAction (ShowTermAction)");
    }

    /**
     * Locks by the existing term's path first, else by the parent's, and saves the returned id in
     * the session. With neither, nothing is locked and the stored id is left unchanged.
     */
    protected void lockFacet() throws TeamsException {
        log.trace(">>>LockFacet");
        LegacyVocabularyHelper helper = new LegacyVocabularyHelper();
        if(existTerm != null){
            log.debug("Trying to lock existing term ...");
            int idLocked = helper.lockFacet(existTerm.getPath(), ctx);
            ws.setLockedNodeId(new Integer(idLocked));
            log.debug("Succeeded in locking existing term.");
        } else if (parentTerm != null){
            log.debug("Trying to lock parent term ...");
            int idLocked = helper.lockFacet(parentTerm.getPath(), ctx);
            ws.setLockedNodeId(new Integer(idLocked));
            log.debug("Succeeded in locking parent term.");
        } else {
            log.info("Unable to lock facet because both existing term and parent term are null. Might be new root term");
        }
        log.trace("<<<LockFacet");
    }

    protected void fwdJsp() throws ServletException, IOException {
    }

    protected boolean getIsRoot() {
        return true;
    }
}
