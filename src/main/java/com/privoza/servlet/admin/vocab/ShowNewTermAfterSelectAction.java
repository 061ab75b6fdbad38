/*
 * Redisplays the new-category screen after related categories were picked, following the same
 * steps as the edit variant but forwarding with the edit flag false. Since isValidTerm always
 * passes, executeAction always calls processTermAction, which works on the term already held in
 * the WebAdminSession.
 */
package com.privoza.servlet.admin.vocab;

import com.privoza.vocabulary.Term;

import java.io.IOException;

import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

public class ShowNewTermAfterSelectAction extends TermAction {
    /**
     * Commons Logging instance.
     */


    private static final Log log = LogFactory.getLog(ShowNewTermAfterSelectAction.class);

    protected void processTermAction() throws ServletException, IOException {
        log.debug(" Processing processTermAction().");

        // The session holds a term by now, as executeAction stores the fresh one when none exists.
        ct = ws.getCurrentTerm();
        Term[] selRelTerms = null;

        log.debug(" Getting selected related categories array.");
        // May be null when the attribute is absent; that null is then stored on the term.
        selRelTerms = (Term[]) req.getAttribute(VocabUtil.VOCAB_ASSIGNED_TERMS_ATTRIBUTE);
        if (selRelTerms != null) {
            log.debug(" selected related categories array count: " + selRelTerms.length);
        }

        String isCancel = (String) req.getAttribute(VocabUtil.VOCAB_CANCEL_PRESSED_ATTRIBUTE);
        log.debug(" isCancel attribute: " + isCancel);
        String isError = (String) req.getAttribute(VocabUtil.VOCAB_IS_ERROR_ATTRIBUTE);
        log.debug(" isError attribute: " + isError);
        // When cancel was pressed, the session term is neither changed nor stored again, but it is
        // still shown.
        if (isCancel != null && isCancel.equals("Yes")) {
            log.debug(" Cancel pressed keeping the current category object the same.");
        }
        else {
            if (isError != null && isError.equals("Yes")) {
                log.debug(" Error tripped, translate string node id array to Term array.");
                try {
                    // After an error, related categories are rebuilt by one findTerm lookup per
                    // string kept on the term; a failed lookup leaves the request array in place.
                    selRelTerms = super.getRelatedTermsObj(ct.getRelatedTermsStr());
                }
                catch (TeamsException te) {
                    super.setErrorMessage(req, " Error processing category : " + te.getDebugMessage());

                    // change the final action to be the callback.
                    finalAction = callbackAction;
                }
            }

            // Set the selected related categories.
            ct.setSelectedRelatedTerms(selRelTerms);

            // Set current category object into the Web Session bean.
            ws.setCurrentTerm(ct);
        }

        log.debug(" Setting CurrentTerm obj to the Request.");
        req.setAttribute(VocabUtil.VOCAB_CURRENT_TERM_OBJ_ATTRIBUTE, ct);

        // Set the browse actions to show category management.
        log.debug(" Setting browse action to admin.");
        VocabSelectDisplayLayout layout = ws.getVocabDisplayLayout();
        layout.setBrowseActionButtonsJsp(VocabUtil.JSP_BROWSE_ACTION_ADMIN);

        // Forward to the JSP.
        log.debug(" Forwarding to the JSP.");
        // Cleared so executeAction's finally block does not forward again after the JSP.
        canForward = false;
        req.setAttribute(VocabUtil.VOCAB_IS_EDIT_ATTRIBUTE, new Boolean(false));
        super.forwardToJsp("edittermJSP", req, resp);
    }

    protected boolean isValidTerm(Term term, String name) throws ServletException,
        TeamsException, IOException {
        // No checking for existance
        return true;
    }

    /**
     * Keeps the session term instead of rebuilding it from request parameters as TermAction's
     * version does.
     */
    protected CurrentTerm setCurrentTerm(Term parent) throws IOException, TeamsException {
        log.debug(" Processing setCurrentTerm() in ShowNewTermAfterSelectAction class.");
        return ws.getCurrentTerm();
    }

}
