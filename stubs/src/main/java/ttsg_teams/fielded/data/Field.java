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

    /** The name of the meta table (tabular group) the field is a column of, or null. */
    public String getMetaTableName() {
        return record.get("table");
    }

    /** The id of the field's meta table (the "metaTable" record of that name), or -1. */
    public int getMetaTableId() {
        Map<String, String> table = MetadataServices.getInstance().find("metaTable", "name", getMetaTableName());
        return table == null ? -1 : Integer.parseInt(table.get("id"));
    }

    /** Whether the field has this flag (one of e, s, o, d, r, l). */
    public boolean hasFlag(char flag) {
        if (flag == 'l')
            return record.get("domain") != null;
        return record.get("flags") != null && record.get("flags").indexOf(flag) >= 0;
    }

    /** CHAR, NUMBER, FLOAT or DATE. */
    public String getDataType() {
        return record.get("type");
    }

    /** The table the field's values are kept in: its meta table, else UOIS (the assets' own table). */
    public String getTableName() {
        return getMetaTableName() == null ? "UOIS" : getMetaTableName();
    }

    /** The database column of the field: its "column", else its legacy column (see columnOf). */
    public String getColumnName() {
        return record.get("column") != null ? record.get("column") : columnOf(record);
    }

    /** A field record's legacy column: the last part of its id, spaces as _ (ELDANEX.FIELD.ASSET NAME: ASSET_NAME). */
    public static String columnOf(Map<String, String> record) {
        String id = record.get("id");
        return id.substring(id.lastIndexOf('.') + 1).trim().replace(' ', '_').toUpperCase();
    }

    /** The legacy id (as getFieldId). */
    public int getId() {
        return getFieldId();
    }

    public String getName() {
        return record.get("name");
    }

    /** Flag r: a value must be given. */
    public boolean isInputRequired() {
        return hasFlag('r');
    }

    public int getEditLength() {
        return record.get("length") == null ? 0 : Integer.parseInt(record.get("length"));
    }

    /** How it is edited: COMBO for a domained field, DATE for a date, else TEXT. */
    public String getEditType() {
        return record.get("domain") != null ? "COMBO" : "DATE".equals(getDataType()) ? "DATE" : "TEXT";
    }

    /** The legacy id of the field's cascading group, or null when it has none. */
    public String getCascadingGroupId() {
        return record.get("cascading");
    }
}
