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

    /** Whether the field has this flag (one of e, s, o, d, l). */
    public boolean hasFlag(char flag) {
        if (flag == 'l')
            return record.get("domain") != null;
        return record.get("flags") != null && record.get("flags").indexOf(flag) >= 0;
    }

    public int getId() {
        return getFieldId();
    }

    public String getName() {
        return record.get("name");
    }

    /** CHAR, NUMBER, FLOAT or DATE. */
    public String getDataType() {
        return record.get("type");
    }

    /** How the field is edited: CASCADING, COMBO (a lookup field), DATE, TEXTAREA (long text) or SIMPLE. */
    public String getEditType() {
        if (record.get("cascading") != null)
            return "CASCADING";
        if (record.get("domain") != null)
            return "COMBO";
        if ("DATE".equals(getDataType()))
            return "DATE";
        return getEditLength() > 255 ? "TEXTAREA" : "SIMPLE";
    }

    /** The longest text the field takes; 0 when it has no length. */
    public int getEditLength() {
        return record.get("length") == null ? 0 : Integer.parseInt(record.get("length"));
    }

    /** Whether a value is required (flag r). */
    public boolean isInputRequired() {
        return hasFlag('r');
    }

    /** The name of the table the field is a column of, or null for a scalar field. */
    public String getMetaTableName() {
        return record.get("table");
    }

    /** The id of the field's table, the lowest legacy id of its columns; 0 for a scalar field. */
    public int getMetaTableId() {
        if (getMetaTableName() == null)
            return 0;
        int id = Integer.MAX_VALUE;
        for (Map<String, String> field : MetadataServices.getInstance().records("metadataField"))
            if (getMetaTableName().equals(field.get("table")))
                id = Math.min(id, Integer.parseInt(field.get("legacyId")));
        return id;
    }

    /** The table the value is kept in: the field's own table, else the assets' table. */
    public String getTableName() {
        return getMetaTableName() == null ? "UOIS" : getMetaTableName();
    }

    /** The column the value is kept in: the last part of the field's id, spaces as underscores. */
    public String getColumnName() {
        String id = record.get("id");
        return id.substring(id.lastIndexOf('.') + 1).replace(' ', '_');
    }

    /** The id of the field's cascading group; 0 when it has none. */
    public int getCascadingGroupId() {
        return record.get("cascading") == null ? 0 : Integer.parseInt(record.get("cascading"));
    }
}
