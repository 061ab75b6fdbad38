/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import java.io.Serializable;
import java.util.Map;

import com.eldanex.entity.TeamsIdentifier;

/**
 * A field of the metadata model (its definition is a record of MetadataServices), with the value
 * it holds when it comes from an asset's metadata.
 */
public class MetadataField implements Serializable {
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

    public boolean isDomained() {
        return definition.get("domain") != null;
    }

    public TeamsIdentifier getDomainId() {
        return isDomained() ? new TeamsIdentifier(definition.get("domain")) : null;
    }

    /** Flag r: a value must be given. */
    public boolean isRequired() {
        return definition.get("flags") != null && definition.get("flags").indexOf('r') >= 0;
    }

    /** Flag e: users may edit the value. */
    public boolean isEditable() {
        return definition.get("flags") != null && definition.get("flags").indexOf('e') >= 0;
    }

    /** Whether the field is a column of a meta table. */
    public boolean isTabular() {
        return definition.get("table") != null;
    }

    /** The label users see for the field. */
    public String getPrompt() {
        return getName();
    }

    /** Whether the field came without a value. */
    public boolean hasNullValue() {
        return value == null || value.getValue() == null;
    }
}
