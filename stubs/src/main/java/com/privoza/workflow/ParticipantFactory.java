/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eldanex.common.ServerSeed;
import com.eldanex.user.ParticipantData;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.services.UserServices;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/**
 * The workflow participants, seeded from the "participant" records (id, user: the user id). A
 * participant's properties (the Participant model) start from its user's names and email; its
 * subscriptions are asset ids.
 */
public class ParticipantFactory {
    /** What the server keeps of a participant; Participant objects are handles on it. */
    static final class Stored {
        final String id;
        final String userID;
        final Map<String, String> properties = new LinkedHashMap<String, String>();
        final List<String> subscriptions = new ArrayList<String>();
        String lockedBy;

        Stored(String id, String userID) {
            this.id = id;
            this.userID = userID;
        }
    }

    private static final Map<String, Stored> participants = new LinkedHashMap<String, Stored>();

    static {
        for (Map<String, String> r : ServerSeed.records("participant")) {
            Stored p = new Stored(r.get("id"), r.get("user"));
            TeamsUser user = UserServices.getInstance().findUser(r.get("user"));
            p.properties.put(WorkflowPropertyManager.FIRST_NAME, user == null ? "" : user.getFirstName());
            p.properties.put(WorkflowPropertyManager.LAST_NAME, user == null ? "" : user.getLastName());
            p.properties.put(WorkflowPropertyManager.EMAIL, user == null ? "" : user.getEmailAddress());
            p.properties.put(WorkflowPropertyManager.TEAMS_USER_ID, r.get("user"));
            p.properties.put(WorkflowPropertyManager.PARTICIPANT_ID, r.get("id"));
            p.properties.put(WorkflowPropertyManager.USER_IS_DISABLED, "N");
            participants.put(p.id, p);
        }
    }

    public static synchronized Participant retrieveParticipant(String participantID, TSecCtx ctx) throws TeamsException {
        Stored participant = participants.get(participantID);
        if (participant == null)
            throw new TeamsException("No participant " + participantID);
        return new Participant(participant, ctx);
    }

    public static synchronized Participant retrieveParticipantByUserID(String userID, TSecCtx ctx) throws TeamsException {
        for (Stored participant : participants.values())
            if (participant.userID.equals(userID))
                return new Participant(participant, ctx);
        throw new TeamsException("No participant for user " + userID);
    }

    /**
     * Makes or updates the workflow participant of a user from the user's participant data (saved
     * with the user when that names its user): its name, e-mail and whether it gets e-mail.
     */
    public static synchronized void saveUserParticipant(String userID, ParticipantData data) {
        Stored p = null;
        int lastId = 0;
        for (Stored stored : participants.values()) {
            lastId = Math.max(lastId, Integer.parseInt(stored.id));
            if (stored.userID.equals(userID))
                p = stored;
        }
        if (p == null) {
            p = new Stored(String.valueOf(lastId + 1), userID);
            p.properties.put(WorkflowPropertyManager.TEAMS_USER_ID, userID);
            p.properties.put(WorkflowPropertyManager.PARTICIPANT_ID, p.id);
            p.properties.put(WorkflowPropertyManager.USER_IS_DISABLED, "N");
            participants.put(p.id, p);
        }
        p.properties.put(WorkflowPropertyManager.FIRST_NAME, data.getFirstName());
        p.properties.put(WorkflowPropertyManager.LAST_NAME, data.getLastName());
        p.properties.put(WorkflowPropertyManager.EMAIL, data.getEmailAddress());
        p.properties.put(WorkflowPropertyManager.EMAIL_ENABLED, data.isEmailEnabled() ? "Y" : "N");
    }

    /** The stored participants, in the order they were made. */
    static synchronized List<Stored> all() {
        return new ArrayList<Stored>(participants.values());
    }

    /** The ids of the stored participants, in the order they were made. */
    public static synchronized List<String> retrieveParticipantIDs() {
        return new ArrayList<String>(participants.keySet());
    }
}
