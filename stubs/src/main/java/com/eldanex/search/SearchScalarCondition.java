/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import com.eldanex.entity.TeamsIdentifier;

/** A condition that compares a field's value with a value by an operator (e.g. contains). */
public class SearchScalarCondition extends SearchCondition {
    private final TeamsIdentifier operatorId;
    private final String value;

    public SearchScalarCondition(TeamsIdentifier fieldId, TeamsIdentifier operatorId, String value) {
        super(fieldId);
        this.operatorId = operatorId;
        this.value = value;
    }

    public TeamsIdentifier getOperatorId() {
        return operatorId;
    }

    public String getValue() {
        return value;
    }
}
