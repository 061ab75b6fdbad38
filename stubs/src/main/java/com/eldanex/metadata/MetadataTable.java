/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.services.MetadataServices;

/** A meta table (metaTable record): a group of fields whose values come in rows. */
public class MetadataTable implements Serializable {
    private final Map<String, String> definition;

    public MetadataTable(Map<String, String> definition) {
        this.definition = definition;
    }

    public TeamsIdentifier getId() {
        return new TeamsIdentifier(definition.get("id"));
    }

    public String getName() {
        return definition.get("name");
    }

    /** The fields of the table, with no rows. */
    public MetadataTableField[] getTableFields() {
        List<MetadataTableField> fields = new ArrayList<MetadataTableField>();
        for (Map<String, String> field : MetadataServices.getInstance().records("metadataField"))
            if (getName().equals(field.get("table")))
                fields.add(new MetadataTableField(field, new ArrayList<MetadataValue>()));
        return fields.toArray(new MetadataTableField[fields.size()]);
    }
}
