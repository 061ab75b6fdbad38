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

    /** The model's fields, in order; a field of a meta table is a MetadataTableField. */
    public MetadataField[] getAllMetadataFields() {
        java.util.List<Map<String, String>> records = com.eldanex.metadata.services.MetadataServices.getInstance().retrieveModelFields(getLegacyId());
        MetadataField[] fields = new MetadataField[records.size()];
        for (int i = 0; i < fields.length; i++)
            fields[i] = records.get(i).get("table") == null ? new MetadataField(records.get(i), null)
                    : new MetadataTableField(records.get(i), new java.util.ArrayList<MetadataValue>());
        return fields;
    }
}
