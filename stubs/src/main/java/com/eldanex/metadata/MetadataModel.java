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
