/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ttsg_teams.common.common.TeamsException;

/** The workflow of a project: its states and where it stands (not started, running on a state, finished). */
public class ProjectWorkflow implements Serializable {
    public static final int NOT_STARTED = 0;
    public static final int RUNNING = 1;
    public static final int FINISHED = 2;

    private final transient ProjectFactory.Stored stored;

    ProjectWorkflow(ProjectFactory.Stored stored) {
        this.stored = stored;
    }

    public int getWorkflowStatus() {
        synchronized (ProjectFactory.class) {
            return stored.status;
        }
    }

    public StateCollection getStates() {
        synchronized (ProjectFactory.class) {
            return new StateCollection(new ArrayList<State>(stored.states));
        }
    }

    /** The current state, or null when the workflow is not running. */
    public State getCurrentState() {
        synchronized (ProjectFactory.class) {
            return stored.status == RUNNING ? getStates().getStateByID(stored.current) : null;
        }
    }

    public StateTransitionCollection getStateTransitions() {
        synchronized (ProjectFactory.class) {
            List<State> targets = new ArrayList<State>();
            for (State state : stored.states)
                if (stored.status != RUNNING || !state.getStateID().equals(stored.current))
                    targets.add(state);
            return new StateTransitionCollection(targets);
        }
    }

    /**
     * Moves the project to this state, or finishes its workflow when the state is null. The participant
     * must hold the project's lock and be its owner or assigned to its current task.
     */
    public void performTransitionToState(Participant participant, State state, String comment) throws TeamsException {
        synchronized (ProjectFactory.class) {
            if (participant == null || !participant.getLoginName().equals(stored.lockedBy))
                throw new TeamsException("The project " + stored.id + " is not locked by the participant");
            State current = getCurrentState();
            if (!participant.getParticipantID().equals(stored.owner) && (current == null || !current.isAssigned(participant.getParticipantID())))
                throw new TeamsException("Participant " + participant.getParticipantID() + " may not action project " + stored.id);
            stored.history.add(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()) + "|" + participant.getFullName()
                    + "|" + (state == null ? "" : state.getTaskName()) + "|" + (comment == null ? "" : comment));
            if (state == null) {
                stored.current = "";
                stored.status = FINISHED;
            } else {
                stored.current = state.getStateID();
                stored.status = RUNNING;
            }
        }
    }
}
