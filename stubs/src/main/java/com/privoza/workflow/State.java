/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow;

import java.io.Serializable;
import java.util.List;

/** A state (task) of a project's workflow, with its due date and the participants assigned to it. */
public class State implements Serializable {
    private final String stateID;
    private final String taskName;
    private final String dueDate;
    private final List<String> participantIDs;

    State(String stateID, String taskName, String dueDate, List<String> participantIDs) {
        this.stateID = stateID;
        this.taskName = taskName;
        this.dueDate = dueDate;
        this.participantIDs = participantIDs;
    }

    public String getStateID() {
        return stateID;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getDueDate() {
        return dueDate;
    }

    boolean isAssigned(String participantID) {
        return participantIDs.contains(participantID);
    }
}
