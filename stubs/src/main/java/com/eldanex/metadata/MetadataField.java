/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import java.io.Serializable;
import java.util.Map;

import com.eldanex.entity.TeamsIdentifier;

/**
 * A field of the metadata model (its definition is a record of MetadataServices), with the value
 * it holds when it comes from an asset's metadata.
 */
public class MetadataField extends MetadataElement implements Serializable {
    private final Map<String, String> definition;
    private final MetadataValue value;

    public MetadataField(Map<String, String> definition, MetadataValue value) {
        this.definition = definition;
        this.value = value;
    }

    public TeamsIdentifier getId() {
        return new TeamsIdentifier(definition.get("id"));
    }

    public String getName() {
        return definition.get("name");
    }

    public MetadataValue getValue() {
        return value;
    }

    /** Whether it is a column of a table (tabular) field. */
    public boolean isTabular() {
        return definition.get("table") != null;
    }

    public boolean isDomained() {
        return definition.get("domain") != null;
    }

    public TeamsIdentifier getDomainId() {
        return isDomained() ? new TeamsIdentifier(definition.get("domain")) : null;
    }
}
