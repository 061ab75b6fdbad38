/*
 * Redisplays the category edit screen after related categories were picked. Because isValidTerm
 * always passes, executeAction in TermAction calls processTermAction. That method takes the
 * session's term, applies the selected related categories unless cancel was pressed, and forwards
 * to the edit JSP with the edit flag set.
 */
package com.privoza.servlet.admin.vocab;

import com.privoza.vocabulary.Term;

import java.io.IOException;

import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

public class ShowEditTermAfterSelectAction extends TermAction {
    /**
     * Commons Logging instance.
     */


    private static final Log log = LogFactory.getLog(ShowEditTermAfterSelectAction.class);

    protected void processTermAction() throws ServletException, IOException {
        log.debug(" Processing processTermAction().");

        // executeAction puts a fresh CurrentTerm into the session when it has none, so this
        // replaces the field with the session's term, and later changes land on that shared
        // object.
        ct = ws.getCurrentTerm();
        Term[] selRelTerms = null;

        log.debug(" Getting selected related categories array.");
        selRelTerms = (Term[]) req.getAttribute(VocabUtil.VOCAB_ASSIGNED_TERMS_ATTRIBUTE);
        if (selRelTerms != null) {
            log.debug(" selected related categories array count: " + selRelTerms.length);
        }

        String isCancel = (String) req.getAttribute(VocabUtil.VOCAB_CANCEL_PRESSED_ATTRIBUTE);
        log.debug(" isCancel attribute: " + isCancel);
        String isError = (String) req.getAttribute(VocabUtil.VOCAB_IS_ERROR_ATTRIBUTE);
        log.debug(" isError attribute: " + isError);
        // Only the exact, case-sensitive string "Yes" counts; on cancel the session term and its
        // related categories are left untouched.
        if (isCancel != null && isCancel.equals("Yes")) {
            log.debug(" Cancel pressed keeping the current category object the same.");
        }
        else {
            // TermAction sets this flag to "Yes" when validation or processing failed. The list is
            // then rebuilt by looking up each string stored on the term, replacing the request
            // array.
            if (isError != null && isError.equals("Yes")) {
                log.debug(" Error tripped, translate string node id array to Term array.");
                try {
                    selRelTerms = super.getRelatedTermsObj(ct.getRelatedTermsStr());
                }
                catch (TeamsException te) {
                    // If a lookup fails, selRelTerms keeps the array read from the request, and
                    // that array is still stored below.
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
        // Cleared before forwarding so the finally block in executeAction does not forward a
        // second time.
        canForward = false;
        req.setAttribute(VocabUtil.VOCAB_IS_EDIT_ATTRIBUTE, new Boolean(true));
        super.forwardToJsp("edittermJSP", req, resp);
    }

    protected boolean isValidTerm(Term term, String name) throws ServletException,
        TeamsException, IOException {
        // No checking for existance
        return true;
    }

    /**
     * Returns the session term as is instead of rebuilding it from request parameters as
     * TermAction does.
     */
    protected CurrentTerm setCurrentTerm(Term parent) throws IOException, TeamsException {
        return ws.getCurrentTerm();
    }

    protected boolean getIsRoot() {
        log.debug(" Processing getIsRoot in ShowEditTermAfterSelectAction class.");
        return ct.getIsRoot();
    }

}
