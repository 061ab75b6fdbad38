/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.fielded.data;

import java.io.Serializable;
import java.util.Map;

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

    /** The legacy id (as getFieldId). */
    public int getId() {
        return getFieldId();
    }

    public String getName() {
        return record.get("name");
    }

    public boolean isInputRequired() {
        return "true".equals(record.get("required"));
    }

    /** The table the field is a column of, or null for a scalar field. */
    public String getMetaTableName() {
        return record.get("table");
    }

    /** The table's number (1 for the first table of the model in seed order), 0 for a scalar field. */
    public int getMetaTableId() {
        if (getMetaTableName() == null)
            return 0;
        java.util.List<String> tables = new java.util.ArrayList<String>();
        for (Map<String, String> field : com.eldanex.metadata.services.MetadataServices.getInstance().records("metadataField"))
            if (field.get("table") != null && !tables.contains(field.get("table")))
                tables.add(field.get("table"));
        return tables.indexOf(getMetaTableName()) + 1;
    }

    /** CHAR, NUMBER, FLOAT or DATE. */
    public String getDataType() {
        return record.get("type");
    }

    public int getEditLength() {
        return record.get("length") == null ? 0 : Integer.parseInt(record.get("length"));
    }

    /** How it is edited: COMBO for a domained field, DATE for a date, else TEXT. */
    public String getEditType() {
        return record.get("domain") != null ? "COMBO" : "DATE".equals(getDataType()) ? "DATE" : "TEXT";
    }

    /** The legacy column of the field: its id's last part, the model's being MODEL_ID. */
    public String getColumnName() {
        String column = record.get("id").substring(record.get("id").lastIndexOf('.') + 1).replace(' ', '_');
        return "MODEL".equals(column) ? "MODEL_ID" : column;
    }
}
