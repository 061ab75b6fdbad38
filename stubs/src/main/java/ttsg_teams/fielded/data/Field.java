/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.fielded.data;

import java.io.Serializable;
import java.util.Map;

import com.eldanex.metadata.services.MetadataServices;

/**
 * Legacy view of a field record of the metadata model: its legacy id, prompt, category and
 * order; flags tells what the field is: e(ditable), s(earchable), o (sortable), d(isplayable).
 * A field with a domain is a lookup (l) field.
 */
public class Field implements Serializable {
    private final Map<String, String> record;

    public Field(Map<String, String> record) {
        this.record = record;
    }

    public int getFieldId() {
        return Integer.parseInt(record.get("legacyId"));
    }

    public String getPrompt() {
        return record.get("name");
    }

    public int getCategoryId() {
        return Integer.parseInt(record.get("category"));
    }

    public int getSeqNum() {
        return Integer.parseInt(record.get("seq"));
    }

    public int getSubSeqNum() {
        return record.get("sub") == null ? 0 : Integer.parseInt(record.get("sub"));
    }

    /** The database column of the field: its "column", else the last part of its id, spaces as "_". */
    public String getColumnName() {
        if (record.get("column") != null)
            return record.get("column");
        String id = record.get("id");
        return id.substring(id.lastIndexOf('.') + 1).replace(' ', '_');
    }

    /** The name of the meta table (tabular group) the field is a column of, or null. */
    public String getMetaTableName() {
        return record.get("table");
    }

    /** The id of the field's meta table (the "metaTable" record of that name), or -1. */
    public int getMetaTableId() {
        Map<String, String> table = MetadataServices.getInstance().find("metaTable", "name", getMetaTableName());
        return table == null ? -1 : Integer.parseInt(table.get("id"));
    }

    /** Whether the field has this flag (one of e, s, o, d, l). */
    public boolean hasFlag(char flag) {
        if (flag == 'l')
            return record.get("domain") != null;
        return record.get("flags") != null && record.get("flags").indexOf(flag) >= 0;
    }

    /** The legacy id (as getFieldId). */
    public int getId() {
        return getFieldId();
    }

    /** The legacy table of the field's column: its table's name for a table field, else the assets' table. */
    public String getTableName() {
        return getMetaTableName() != null ? getMetaTableName() : "UOIS";
    }
}
