/*
 * Finishes term selection by handing the chosen categories back to whichever action started the
 * picker. It clears the session's vocab action name, converts the session's assigned DisplayTerms
 * to plain Terms, puts them in the request, and forwards to the callback action stored in the
 * session. A missing session bean is a severe error, and a runtime failure is a recoverable one.
 */
package com.privoza.servlet.admin.vocab;

import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.vocabulary.Term;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ApplyTermsAction extends VocabAction {
    private static final Log log = LogFactory.getLog (ApplyTermsAction.class);
    
    protected void executeAction(HttpServletRequest request, HttpServletResponse response, String action)
                                                throws ServletException, IOException {
        log.debug ("Processing request...");

        WebAdminSession ws = super.getWebAdminSession(request);
        
        if (ws == null) {
            super.handleSevereError("Unable to retrieve session bean.", request, response);
            return;
        }
        // Cleared first, so that even an early failure below leaves no picker action marked as
        // active.
        ws.setVocabActionNameParameter(null);

        try {
            DisplayTerm [] terms = ws.getAssignedTerms();
            Term [] assigned = null;

            if (terms == null) {
                log.debug ("No assigned categories found.");
            }
            else {
                log.debug ("Found " + terms.length + " assigned categories.");
                
                // Built in the same order as the session list; when nothing is assigned, the
                // attribute is set to null instead of an empty array.
                assigned = new Term[terms.length];
                for (int i=0; i<terms.length; ++i) {
                    assigned[i] = terms[i].getTerm();
                }
            }
            
            request.setAttribute(VocabUtil.VOCAB_ASSIGNED_TERMS_ATTRIBUTE, assigned);
            log.debug ("Assigned categories set.");

            String cb = ws.getVocabTermSelectCallbackAction();
            log.debug ("Calling action " + cb);
            // The target comes from the session, so the action that opened the picker must have
            // stored its name there beforehand.
            super.forwardAction(cb, request, response);
        }
        catch (RuntimeException re) {
            super.handleRecoverableError("Runtime occurred processing request : " + re.getMessage(), request, response);
        }
    }

}
