/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.entity;

import java.util.LinkedHashMap;

/** Objects by the identifier of the entity they belong to. */
public class TeamsIdMap<T> extends LinkedHashMap<TeamsIdentifier, T> {
    public T getAssociatedObjectForTeamsId(TeamsIdentifier id) {
        return get(id);
    }
}
