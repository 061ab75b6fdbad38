/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow;

import java.io.Serializable;
import java.util.List;

/** The states of a workflow, in order. */
public class StateCollection implements Serializable {
    private final List<State> states;

    StateCollection(List<State> states) {
        this.states = states;
    }

    /** The state with this id, or null. */
    public State getStateByID(String stateID) {
        for (State state : states)
            if (state.getStateID().equals(stateID))
                return state;
        return null;
    }
}
