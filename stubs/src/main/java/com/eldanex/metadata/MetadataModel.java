/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import java.io.Serializable;
import java.util.Map;

/** A metadata model (a record of MetadataServices): the fields an asset of that kind has. */
public class MetadataModel implements Serializable {
    public enum MODEL_OBJECT_TYPES { ASSET, FOLDER }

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

    public com.eldanex.entity.TeamsIdentifier getId() {
        return new com.eldanex.entity.TeamsIdentifier(definition.get("id"));
    }

    /** The model's fields, in the model's order. */
    public MetadataField[] getAllMetadataFields() {
        java.util.List<Map<String, String>> fields = com.eldanex.metadata.services.MetadataServices.getInstance()
                .retrieveModelFields(getLegacyId());
        MetadataField[] result = new MetadataField[fields.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = new MetadataField(fields.get(i), null);
        return result;
    }

    /** The model's record (id, legacy id, name, object type, the legacy ids of its fields). */
    public Map<String, String> getDefinition() {
        return definition;
    }
}
