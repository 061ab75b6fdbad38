/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.eldanex.metadata.services.MetadataServices;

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

    /** The model's record (id, legacy id, name, object type, the legacy ids of its fields). */
    public Map<String, String> getDefinition() {
        return definition;
    }

    /** The fields of the model, in the model's order. */
    public MetadataField[] getAllMetadataFields() {
        List<MetadataField> fields = new ArrayList<MetadataField>();
        for (Map<String, String> field : MetadataServices.getInstance().retrieveModelFields(getLegacyId()))
            fields.add(MetadataServices.getInstance().toField(field));
        return fields.toArray(new MetadataField[fields.size()]);
    }

    /** The categories of the model's fields, in category order, each with the model's fields only. */
    public MetadataCategory[] getCategories() {
        java.util.List<java.util.Map<String, String>> fields =
                com.eldanex.metadata.services.MetadataServices.getInstance().retrieveModelFields(getLegacyId());
        java.util.List<MetadataCategory> out = new java.util.ArrayList<MetadataCategory>();
        for (java.util.Map<String, String> category : com.eldanex.metadata.services.MetadataServices.getInstance().records("metadataCategory"))
            for (java.util.Map<String, String> field : fields)
                if (field != null && category.get("id").equals(field.get("category"))) {
                    out.add(new MetadataCategory(category, fields));
                    break;
                }
        return out.toArray(new MetadataCategory[out.size()]);
    }
}
