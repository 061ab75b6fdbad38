/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow;

import java.util.LinkedHashMap;
import java.util.Map;

import com.eldanex.common.ServerSeed;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/** The workflow participants, seeded from the "participant" records (id, user: the user id). */
public class ParticipantFactory {
    private static final Map<String, Participant> participants = new LinkedHashMap<String, Participant>();

    static {
        for (Map<String, String> r : ServerSeed.records("participant"))
            participants.put(r.get("id"), new Participant(r.get("id"), r.get("user")));
    }

    public static synchronized Participant retrieveParticipant(String participantID, TSecCtx ctx) throws TeamsException {
        Participant participant = participants.get(participantID);
        if (participant == null)
            throw new TeamsException("No participant " + participantID);
        return participant;
    }

    public static synchronized Participant retrieveParticipantByUserID(String userID, TSecCtx ctx) throws TeamsException {
        for (Participant participant : participants.values())
            if (participant.getUserID().equals(userID))
                return participant;
        throw new TeamsException("No participant for user " + userID);
    }
}
