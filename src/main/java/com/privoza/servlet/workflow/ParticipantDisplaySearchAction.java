/*
 * Prepares and shows the participant search form. It loads the search fields for the participant
 * model and saves the user's current selections from the request. Both are stored in the HTTP
 * session under "search_fields" and "user_selections", and the request is then forwarded to
 * participant_search.jsp. Because they live in the HTTP session rather than the request, the
 * values stay there for later requests until they are overwritten.
 */
package com.privoza.servlet.workflow;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.workflow.WorkflowPropertyManager;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.fielded.data.Field;

/**
 * Contains logic to display search form.
 * This will also note any current search settings in order to pre-populate search field values when
 * forwarding to the search form.
 */
public class ParticipantDisplaySearchAction implements TeamsAction {
    private static final Log log = LogFactory.getLog(ParticipantDisplaySearchAction.class);

    public void execute(TeamsServlet servlet,
                        HttpServletRequest request,
                        HttpServletResponse response,
                        Session session) throws IOException, ServletException {
        try {
            // The fields are loaded before anything is stored, so if this lookup throws, neither
            // session attribute is changed for this request.
            Field[] fields = WorkflowSearchHelper.retrieveSearchFields(session, WorkflowPropertyManager.getParticipantModelID());
            request.getSession().setAttribute("user_selections", WorkflowSearchHelper.storeUserSelections(request));
            request.getSession().setAttribute("search_fields", fields);
        } catch (TeamsException te) {
            log.error("ParticipantDisplaySearchAction.execute:: TeamsException caugh while retriving search fields: " + te.getLocalizedMessage());
            // The original exception is only logged; the thrown RecoverableException carries a
            // fixed message.
            throw new RecoverableException("Can not retrieve the search fields!");
        }
        forwardTo(_forwardJSP, request, response);
    }

    private void forwardTo(final String forwardURL,
                           final HttpServletRequest request,
                           final HttpServletResponse response)
            throws ServletException, IOException {
        if (log.isDebugEnabled()) {
            log.debug("ParticipantSearchAction.forwardTo:: Forwarding to : " + forwardURL);
        }
        RequestDispatcher disp = request.getRequestDispatcher(forwardURL);
        disp.forward(request, response);
    }

    /**
     * Resolved once at class initialisation from the configured JSP path plus the workflow JSP
     * folder.
     */
    private static final String _forwardJSP = Common.getInstance().getJspPath()
            + Common.WORKFLOW_JSP + "/participant_search.jsp";
}
