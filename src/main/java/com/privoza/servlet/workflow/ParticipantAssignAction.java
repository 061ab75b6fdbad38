/*
 * Handles a request to assign one participant to several projects: it reads the
 * "participant_projects" request parameter, splits it into project IDs, drops IDs the participant
 * already belongs to, and assigns the rest in one assignToProjects call. Every outcome is reported
 * through the single "errMsg" request attribute: no selection, an assignment failure or an
 * already-assigned selection. Every path that does not throw returns the same participant-projects
 * URL, so the list is shown again with that message.
 */
package com.privoza.servlet.workflow;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.workflow.Participant;
import com.privoza.workflow.ParticipantProjectCollection;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

/**
 * Contains logic to assign a participant to ParticipantProject(s).
 */
public class ParticipantAssignAction extends ParticipantAction {
    private static final Log log = LogFactory.getLog(ParticipantAssignAction.class);

    /**
     * Built once at class load from the servlet path, the participant servlet name and "?action="
     * followed by ACT_PARTICIPANT_PROJECTS, so the projects list is shown again after an
     * assignment.
     */
    private static final String FORWARD_URL =
            new StringBuffer(Common.getInstance().getServletPath())
                    .append('/').append(Common.getInstance().getParticipantServletName())
                    .append("?action=").append(ParticipantServlet.ACT_PARTICIPANT_PROJECTS).toString();

    public String performExecute(TeamsServlet servlet,
                                 HttpServletRequest request,
                                 HttpServletResponse response,
                                 Session session,
                                 Participant participant)
            throws IOException, ServletException {

        // Rejecting a null participant first means the helper methods below can call into it
        // without checks.
        if (participant == null) {
            throw new RecoverableException("The participant ID specified is invalid.");
        }

        if (log.isDebugEnabled()) {
            log.debug("ParticipantAssignAction.performExecute:: Participant to assign: "
                    + participant.getParticipantID());
        }

        String projectsStr = request.getParameter("participant_projects");
        if (log.isDebugEnabled()) {
            log.debug("ParticipantAssignAction.performExecute:: project string: " + projectsStr);
        }

        // A missing parameter and an empty string both lead to the same "No projects have been
        // selected." message.
        if (projectsStr != null && projectsStr.length() > 0) {
            String[] projectIds = getProjectIdsFromStr(projectsStr);
            // The ID array can still be empty, for example when the parameter holds only colons,
            // and that also counts as no selection.
            if (projectIds != null && projectIds.length > 0) {
                boolean alreadyAssignedProjectExists = false;
                Vector toBeAssignedProjectIDs = new Vector();

                //Check if the participant is already assigned or not for the selected projects
                for (int i = 0; i < projectIds.length; i++) {
                    // Splits the selection into IDs still to assign and a flag for any that are
                    // already assigned; for a selection of 12 and 34 where only 34 is assigned,
                    // only 12 is sent.
                    if (!isParticipantAlreadyAssigned(projectIds[i], participant)) {
                        toBeAssignedProjectIDs.add(projectIds[i]);
                    } else {
                        alreadyAssignedProjectExists = true;
                    }
                }

                // When every selected project is already assigned, this is skipped, so
                // assignToProjects never receives an empty array.
                if (toBeAssignedProjectIDs.size() > 0) {
                    try {
                        String[] temparray = new String[toBeAssignedProjectIDs.size()];
                        toBeAssignedProjectIDs.copyInto(temparray);
                        participant.assignToProjects(temparray);
                        log.debug("ParticipantAssignAction.performExecute:: Successfully assigned the participant");
                    } catch (TeamsException te) {
                        // A TeamsException does not stop the request: its text goes to the log,
                        // the user message goes into errMsg, and the normal forward URL is still
                        // returned.
                        failed("Eldanex was unable to assign this participant to one or more of the " +
                                "selected projects.  The projects may be locked by other users.  " +
                                "If the problem persists, please contact the Eldanex administrator.", request, te);
                    }
                }

                // Set after the assignment, but only when no failure message is already in
                // errMsg.
                if (alreadyAssignedProjectExists && request.getAttribute("errMsg") == null) {
                    request.setAttribute("errMsg", "This participant is already assigned to one or more of the selected projects.");
                }
            } else {
                noProjectSelected(request);
            }
        } else {
            noProjectSelected(request);
        }
        return FORWARD_URL;
    }

    private void noProjectSelected(HttpServletRequest request) {
        log.debug("ParticipantAssignAction.performExecute:: No projects to assign!");
        request.setAttribute("errMsg", "No projects have been selected.");
    }

    /**
     * Logs the cause's localized message followed by msg, or msg alone when te is null, and then
     * overwrites errMsg with msg.
     */
    private void failed(final String msg,
                        final HttpServletRequest request,
                        final Throwable te) {
        log.error("ParticipantAssignAction.performExecute:: Error during project asisgnment. "
                + (te == null ? "" : te.getLocalizedMessage()) + msg);
        request.setAttribute("errMsg", msg);
    }

    private String[] getProjectIdsFromStr(String projectsStr) {
        // StringTokenizer treats each ':' in ":::" as a separate delimiter and drops empty tokens,
        // so "12:::34" and "12:34" both yield 12 and 34; trimming turns " 12 " into "12".
        StringTokenizer tokenizer = new StringTokenizer(projectsStr, ":::");
        Vector ids = new Vector();
        while (tokenizer.hasMoreTokens()) {
            ids.addElement(tokenizer.nextToken().trim());
        }
        String[] projectIds = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            projectIds[i] = (String) ids.elementAt(i);
            if (log.isDebugEnabled()) {
                log.debug("ParticipantAssignAction.getProjectIdsFromStr:: Project id => " + projectIds[i]);
            }
        }
        return projectIds;
    }

    private boolean isParticipantAlreadyAssigned(final String projectId,
                                                 final Participant participant) {
        // Fetches the participant's current project collection for each ID; a non-null entry for
        // projectId means the participant is already on that project.
        ParticipantProjectCollection pProjects = participant.getParticipantProjects();
        if (pProjects.getParticipantProject(projectId) != null) {
            return true;
        }
        return false;
    }
}
