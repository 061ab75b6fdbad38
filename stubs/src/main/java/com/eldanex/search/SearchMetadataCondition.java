/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import java.io.Serializable;

import com.eldanex.entity.TeamsIdentifier;

/** One condition of a search: a field, an operator and the value compared. */
public class SearchMetadataCondition implements Serializable {
    private final TeamsIdentifier fieldId;
    private final TeamsIdentifier operatorId;
    private final String value;

    public SearchMetadataCondition(TeamsIdentifier fieldId, TeamsIdentifier operatorId, String value) {
        this.fieldId = fieldId;
        this.operatorId = operatorId;
        this.value = value;
    }

    public TeamsIdentifier getFieldId() {
        return fieldId;
    }

    public TeamsIdentifier getOperatorId() {
        return operatorId;
    }

    public String getValue() {
        return value;
    }
}
