/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.security.field;

import java.io.Serializable;

import com.eldanex.entity.TeamsNumberIdentifier;

/** A field that the users of a group that has this restriction may not see. */
public class FieldRestriction implements Serializable {
    private final TeamsNumberIdentifier id;

    public FieldRestriction(TeamsNumberIdentifier id) {
        this.id = id;
    }

    public TeamsNumberIdentifier getId() {
        return id;
    }
}
