/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow;

import java.io.Serializable;

/** A user as a participant of workflow projects and tasks. */
public class Participant implements Serializable {
    private final String participantID;
    private final String userID;

    public Participant(String participantID, String userID) {
        this.participantID = participantID;
        this.userID = userID;
    }

    public String getParticipantID() {
        return participantID;
    }

    public String getUserID() {
        return userID;
    }

    /** The first and last name of the participant's user (the seed's user record). */
    public String getFullName() {
        for (java.util.Map<String, String> user : com.eldanex.common.ServerSeed.records("user"))
            if (user.get("id").equals(userID))
                return user.get("first") + " " + user.get("last");
        return null;
    }

    /** The e-mail address of the participant's user, or null. */
    public String getEmail() {
        com.eldanex.user.TeamsUser user = com.eldanex.user.services.UserServices.getInstance().findUser(userID);
        return user == null ? null : user.getEmailAddress();
    }
}
