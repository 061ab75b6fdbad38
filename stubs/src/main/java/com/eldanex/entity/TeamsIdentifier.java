/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.entity;

import java.io.Serializable;

/** Identifier of an entity of the asset server, kept as a string. */
public class TeamsIdentifier implements Serializable {
    private final String id;

    public TeamsIdentifier(String id) {
        this.id = id;
    }

    public String asString() {
        return id;
    }

    public String getTeamsId() {
        return id;
    }

    public boolean equals(Object o) {
        return o instanceof TeamsIdentifier && String.valueOf(id).equals(String.valueOf(((TeamsIdentifier) o).id));
    }

    public int hashCode() {
        return String.valueOf(id).hashCode();
    }

    public String toString() {
        return id;
    }

    public boolean equalsId(TeamsIdentifier other) {
        return equals(other);
    }
}
