/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import java.io.Serializable;

import com.eldanex.entity.TeamsIdentifier;

/** An element of a metadata category: a field (MetadataField) or a table of fields. */
public abstract class MetadataElement implements Serializable {
    public abstract TeamsIdentifier getId();

    public boolean isField() {
        return this instanceof MetadataField;
    }
}
