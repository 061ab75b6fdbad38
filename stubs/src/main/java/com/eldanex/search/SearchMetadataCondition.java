/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import com.eldanex.entity.TeamsIdentifier;

/** A condition of a search: a field, an operator and a value. */
public class SearchMetadataCondition {
    private final TeamsIdentifier fieldId;
    private final String operatorId;
    private final String value;

    public SearchMetadataCondition(TeamsIdentifier fieldId, String operatorId, String value) {
        this.fieldId = fieldId;
        this.operatorId = operatorId;
        this.value = value;
    }

    public TeamsIdentifier getFieldId() { return fieldId; }
    public String getOperatorId() { return operatorId; }
    public String getValue() { return value; }
}
