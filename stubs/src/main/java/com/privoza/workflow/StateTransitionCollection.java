/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow;

import java.io.Serializable;
import java.util.List;

/** The states a project may be moved to from its current state: every other state of its workflow. */
public class StateTransitionCollection implements Serializable {
    private final State[] targets;

    StateTransitionCollection(List<State> targets) {
        this.targets = targets.toArray(new State[targets.size()]);
    }

    public State[] getTargetStates() {
        return targets;
    }
}
