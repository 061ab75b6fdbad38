/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.services.MetadataServices;

/** A category of the metadata model (a record of MetadataServices): a group of fields, those of one model when it has one. */
public class MetadataCategory implements Serializable {
    private final Map<String, String> definition;
    private final List<Map<String, String>> modelFields;

    public MetadataCategory(Map<String, String> definition) {
        this(definition, null);
    }

    /** The category as a model has it: only the model's fields (null: all the category's fields). */
    public MetadataCategory(Map<String, String> definition, List<Map<String, String>> modelFields) {
        this.definition = definition;
        this.modelFields = modelFields;
    }

    public TeamsIdentifier getId() {
        return new TeamsIdentifier(definition.get("id"));
    }

    public String getName() {
        return definition.get("name");
    }

    public MetadataElement[] getMetadataElements() {
        List<MetadataElement> out = new ArrayList<MetadataElement>();
        for (Map<String, String> field : modelFields == null ? MetadataServices.getInstance().records("metadataField") : modelFields)
            if (field != null && definition.get("id").equals(field.get("category")))
                out.add(new MetadataField(field, null));
        return out.toArray(new MetadataElement[out.size()]);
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
