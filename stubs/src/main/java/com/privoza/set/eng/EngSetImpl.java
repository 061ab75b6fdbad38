/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.set.eng;

import java.io.Serializable;

/** The engine side of a set of the older set API: a set of the legacy sets engine. */
public class EngSetImpl implements Serializable {
    private final ttsg_teams.sets.Set set;

    public EngSetImpl(ttsg_teams.sets.Set set) {
        this.set = set;
    }

    public ttsg_teams.sets.Set getEngineSet() {
        return set;
    }
}
