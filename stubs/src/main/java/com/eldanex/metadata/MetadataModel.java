/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import java.io.Serializable;
import java.util.Map;

/** A metadata model (a record of MetadataServices): the fields an asset of that kind has. */
public class MetadataModel implements Serializable {
    public enum MODEL_OBJECT_TYPES { ASSET }

    private final Map<String, String> definition;

    public MetadataModel(Map<String, String> definition) {
        this.definition = definition;
    }

    public int getLegacyId() {
        return Integer.parseInt(definition.get("legacyId"));
    }

    public String getName() {
        return definition.get("name");
    }

    /** The model's record (id, legacy id, name, object type, the legacy ids of its fields). */
    public Map<String, String> getDefinition() {
        return definition;
    }
}
