/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import com.eldanex.entity.TeamsIdentifier;

/** A condition of a search on one field, joined to the conditions before it by and/or. */
public class SearchCondition implements java.io.Serializable {
    private final TeamsIdentifier fieldId;
    private String relationalOperator = "and";

    public SearchCondition(TeamsIdentifier fieldId) {
        this.fieldId = fieldId;
    }

    public TeamsIdentifier getFieldId() {
        return fieldId;
    }

    public String getRelationalOperator() {
        return relationalOperator;
    }

    public void setRelationalOperator(String relationalOperator) {
        this.relationalOperator = relationalOperator;
    }
}
