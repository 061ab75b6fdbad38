/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow;

import java.io.Serializable;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/** The participants assigned to a project. */
public class ProjectParticipantCollection implements Serializable {
    private final String[] participantIDs;
    private final TSecCtx ctx;

    ProjectParticipantCollection(String[] participantIDs, TSecCtx ctx) {
        this.participantIDs = participantIDs;
        this.ctx = ctx;
    }

    /** The participant with this id when it is assigned to the project, else null. */
    public Participant getProjectParticipant(String participantID) {
        for (String id : participantIDs)
            if (id.equals(participantID))
                try {
                    return ParticipantFactory.retrieveParticipant(id, ctx);
                } catch (TeamsException e) {
                    return null;
                }
        return null;
    }
}
