/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import java.util.List;
import java.util.Map;

import com.eldanex.entity.TeamsIdentifier;

/** A table (multi-row) field: its value is the one of the first row. */
public class MetadataTableField extends MetadataField {
    private final List<MetadataValue> rows;

    public MetadataTableField(Map<String, String> definition, List<MetadataValue> rows) {
        super(definition, rows.isEmpty() ? null : rows.get(0));
        this.rows = rows;
    }

    public int getRowCount() {
        return rows.size();
    }

    /** The name of the table the field is a column of. */
    public String getParentTableName() {
        return getDefinition().get("table");
    }

    /** The id of the table the field is a column of: ELDANEX.TABLE. and its name. */
    public TeamsIdentifier getParentTableId() {
        return new TeamsIdentifier("ELDANEX.TABLE." + getParentTableName());
    }

    /** The meta table the field is a column of, or null. */
    public MetadataTable getParentTable() {
        Map<String, String> field = com.eldanex.metadata.services.MetadataServices.getInstance().find("metadataField", "id", getId().asString());
        Map<String, String> table = field == null ? null
                : com.eldanex.metadata.services.MetadataServices.getInstance().find("metaTable", "name", field.get("table"));
        return table == null ? null : new MetadataTable(table.get("name"));
    }
}
