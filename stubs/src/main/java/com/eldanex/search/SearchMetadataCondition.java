/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import java.io.Serializable;

import com.eldanex.entity.TeamsIdentifier;

/** A condition of a search: a field, an operator and a value, joined to the conditions before it by "and" or "or". */
public class SearchMetadataCondition implements Serializable {
    private final TeamsIdentifier metadataFieldId;
    private final TeamsIdentifier operatorId;
    private final String value;
    private String relationalOperator = "and";

    public SearchMetadataCondition(TeamsIdentifier metadataFieldId, TeamsIdentifier operatorId, String value) {
        this.metadataFieldId = metadataFieldId;
        this.operatorId = operatorId;
        this.value = value;
    }

    public TeamsIdentifier getMetadataFieldId() {
        return metadataFieldId;
    }

    public TeamsIdentifier getOperatorId() {
        return operatorId;
    }

    public String getValue() {
        return value;
    }

    public String getRelationalOperator() {
        return relationalOperator;
    }

    public void setRelationalOperator(String relationalOperator) {
        this.relationalOperator = relationalOperator;
    }
}
