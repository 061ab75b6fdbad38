/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.set;

import java.io.Serializable;

import com.privoza.set.eng.EngSetImpl;

/** A set of the older set API, over a set of the legacy sets engine. */
public class Set implements Serializable {
    /** The id of a set. */
    public static class Identifier implements Serializable {
        private final String id;

        Identifier(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    private final EngSetImpl impl;

    public Set(EngSetImpl impl) {
        this.impl = impl;
    }

    public Identifier getId() {
        return new Identifier(String.valueOf(impl.getEngineSet().getId()));
    }

    public String getName() {
        return impl.getEngineSet().getName();
    }

    public String getDescription() {
        return impl.getEngineSet().getDescr();
    }
}
