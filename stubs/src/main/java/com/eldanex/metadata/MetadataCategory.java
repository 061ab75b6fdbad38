/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.services.MetadataServices;

/** A category of the metadata model (a record of MetadataServices): a group of fields. */
public class MetadataCategory implements Serializable {
    private final Map<String, String> definition;

    public MetadataCategory(Map<String, String> definition) {
        this.definition = definition;
    }

    public TeamsIdentifier getId() {
        return new TeamsIdentifier(definition.get("id"));
    }

    public String getName() {
        return definition.get("name");
    }

    /** The category's fields, in their order. */
    public MetadataField[] getAllMetadataFields() {
        List<MetadataField> fields = new ArrayList<MetadataField>();
        for (Map<String, String> field : MetadataServices.getInstance().records("metadataField"))
            if (definition.get("id").equals(field.get("category")))
                fields.add(new MetadataField(field, null));
        return fields.toArray(new MetadataField[fields.size()]);
    }
}
