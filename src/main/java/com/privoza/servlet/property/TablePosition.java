/*
 * Holds one table cell value, keyed by prompt id, row id and column id, as a serializable bean.
 * UserSelections keeps arrays of these and finds cells by matching those ids.
 */
package com.privoza.servlet.property;

import java.io.Serializable;

/**
 * JavaBean class storing a single table value by prompt, row and column so that it can be easily
 * iterated over.
 *
 */
public class TablePosition implements Serializable {
    /**
     * The NAME_ constants match the bean property names and are the labels that toString uses.
     */
    public static final String NAME_TABLEPOSITION = "tablePosition";
    public static final String NAME_PROMPTID = "promptId";
    public static final String NAME_ROWID = "rowId";
    public static final String NAME_COLUMNID = "columnId";
    public static final String NAME_VALUE = "value";


    /**
     * The ids are plain ints that default to 0. Row 0 is the first row in
     * UserSelections.buildTabularMetadataMap.
     */
    private int promptId;
    private int rowId;
    private int columnId;
    private String value;


    /**
     * Gives zero ids and a null value, the same as Java defaults.
     */
    public TablePosition() {
        promptId = 0;
        rowId = 0;
        columnId = 0;
        value = null;
    }

    public TablePosition(int promptId_, int rowId_, int columnId_, String value_) {
        this.promptId = promptId_;
        this.rowId = rowId_;
        this.columnId = columnId_;
        this.value = value_;
    }

    public void setPromptId(int promptId_) {
        this.promptId = promptId_;
    }

    public void setRowId(int rowId_) {
        this.rowId = rowId_;
    }

    public void setColumnId(int columnId_) {
        this.columnId = columnId_;
    }

    public void setValue(String value_) {
        this.value = value_;
    }

    public int getPromptId() {
        return this.promptId;
    }

    public int getRowId() {
        return this.rowId;
    }

    public int getColumnId() {
        return this.columnId;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * The prefix is lower-case "tablePosition[", unlike NodeInfo's "NodeInfo[". For example:
     * "tablePosition[promptId:5,rowId:0,columnId:2,value:abc]". A null value prints as "null".
     */
    public String toString() {
        StringBuilder sbb = new StringBuilder();
        sbb.append("tablePosition[");
        sbb.append(NAME_PROMPTID);
        sbb.append(":");
        sbb.append(this.getPromptId());
        sbb.append(",");
        sbb.append(NAME_ROWID);
        sbb.append(":");
        sbb.append(this.getRowId());
        sbb.append(",");
        sbb.append(NAME_COLUMNID);
        sbb.append(":");
        sbb.append(this.getColumnId());
        sbb.append(",");
        sbb.append(NAME_VALUE);
        sbb.append(":");
        sbb.append(this.getValue());
        sbb.append("]");
        return sbb.toString();
    }
}
