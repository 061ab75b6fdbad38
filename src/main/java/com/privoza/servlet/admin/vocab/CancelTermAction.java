/*
 * Aborts term selection by marking the request as cancelled and forwarding to the callback action
 * stored in the session, leaving the assigned categories untouched. A missing session bean is a
 * severe error.
 */
package com.privoza.servlet.admin.vocab;

import com.privoza.servlet.admin.common.WebAdminSession;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CancelTermAction extends VocabAction {
    private static final Log log = LogFactory.getLog(CancelTermAction.class);

    protected void executeAction(HttpServletRequest request, HttpServletResponse response, String action)
                                                throws ServletException, IOException {
        log.debug ("Processing request...");

        WebAdminSession ws = super.getWebAdminSession(request);
        
        if (ws == null) {
            super.handleSevereError("Unable to retrieve session bean.", request, response);
            return;
        }
        // Cleared before forwarding so that the session no longer records an active picker action.
        ws.setVocabActionNameParameter(null);

        try {
            // The receiving action can read this flag to tell a cancel apart from an apply, which
            // instead sets the assigned-terms attribute.
            request.setAttribute(VocabUtil.VOCAB_CANCEL_PRESSED_ATTRIBUTE, "Yes");
            String cb = ws.getVocabTermSelectCallbackAction();
            log.debug ("Calling action " + cb);
            super.forwardAction(cb, request, response);
        }
        catch (RuntimeException re) {
            super.handleRecoverableError("Runtime occurred processing request : " + re.getMessage(), 
                                                    request, response);
        }
    }

}
