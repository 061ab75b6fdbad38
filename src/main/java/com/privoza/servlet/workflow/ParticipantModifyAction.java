/*
 * Prepares the edit view for a participant that is already loaded. It only sets the
 * "participant_mode" request attribute to "edit" and returns PARTICIPANT_JSP, leaving the
 * participant itself untouched.
 */
package com.privoza.servlet.workflow;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.workflow.Participant;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Contains logic to forward to the edit view for modifying an existing participant.
 */
public class ParticipantModifyAction extends ParticipantAction {

    private static final Log log = LogFactory.getLog(ParticipantModifyAction.class);

    public String performExecute(TeamsServlet servlet,
                                 HttpServletRequest request,
                                 HttpServletResponse response,
                                 Session session,
                                 Participant participant)
            throws IOException, ServletException {

        if (log.isDebugEnabled()) {
            log.debug("ParticipantModifyAction.performExecute:: Participant should already be ready. Just forwarding...");
        }
        // ParticipantProjectsAction returns the same PARTICIPANT_JSP with mode "projects", so this
        // value is what makes that page show the edit form.
        request.setAttribute("participant_mode", "edit");
        return PARTICIPANT_JSP;
    }
}
