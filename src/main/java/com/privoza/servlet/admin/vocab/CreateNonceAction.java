/*
 * Issues fresh nonces as JSON for browser-side requests. It requires a web admin session, checks
 * the nonce sent in the standard hidden-field parameter through NonceManager, and, if the check
 * passes, creates two nonces tied to the admin security session id and the HTTP session. It then
 * writes them as requestNonce and actionNonce.
 */
package com.privoza.servlet.admin.vocab;

import com.eldanex.web.filters.security.NonceInputTag;
import com.eldanex.web.filters.security.NonceManager;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.simple.JSONObject;

public class CreateNonceAction extends DispatcherAction
{
    private static final Log log = LogFactory.getLog(CreateNonceAction.class);

    protected void executeAction(HttpServletRequest request, HttpServletResponse response, String action)
            throws ServletException, IOException
    {

        log.trace("excuteAction>>");

        JSONObject json = new JSONObject();
        WebAdminSession webAdmSession = getWebAdminSession(request);

        // Without a session there is no security session id to bind the nonces to, so the request
        // is sent to Logout.
        if (webAdmSession == null)
        {
            this.setErrorMessage(request, "web admin session not found");
            this.forwardAction("Logout", request, response);
            return;
        }

        try
        {
            NonceManager nonceManager = NonceManager.getInstance();
            String nonceValue = request.getParameter(NonceInputTag.NONCE_DEFAULT_HIDDEN_FIELD_NAME);

            boolean csrfAttack = nonceManager.isCSRFAttack(request, response, nonceValue);

            // Returns without writing any JSON body when the nonce check flags the request.
            if (csrfAttack)
            {
                return;
            }

            HttpSession session = request.getSession();

            // Nonces are keyed by the numeric security-context session id, written as a string,
            // alongside the container HttpSession.
            String sessionId = Integer.toString(webAdmSession.getSecurityCtx().getSessionId());
            String requestNonce = nonceManager.createNonce(sessionId, session);
            // Two separate calls give two separate nonces, one for the next request and one for an
            // action, so the page does not reuse a single value.
            String actionNonce = nonceManager.createNonce(sessionId, session);

            json.put("requestNonce", requestNonce);
            json.put("actionNonce", actionNonce);

            // The charset is set before getWriter is called so that the writer encodes the JSON as
            // UTF-8.
            response.setContentType("application/json; charset=UTF-8");
            response.getWriter().write(json.toString());

        }
        catch (Exception e)
        {
            this.setErrorMessage(request, "Unable to export Thesaurus. Please try again.");
            this.forwardToJsp("vocabLoadJSP", request, response);
        }

        log.trace("excuteAction<<");
    }
}
