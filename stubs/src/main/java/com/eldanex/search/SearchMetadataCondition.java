/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import com.eldanex.entity.TeamsIdentifier;

/** A condition on one metadata field: its values meet an operator (by id) with a value ("a and b" for two operands). */
public class SearchMetadataCondition extends SearchCondition {
    private final TeamsIdentifier metadataFieldId;
    private final TeamsIdentifier relationalOperatorId;
    private final String value;

    public SearchMetadataCondition(TeamsIdentifier metadataFieldId, TeamsIdentifier relationalOperatorId, String value) {
        this.metadataFieldId = metadataFieldId;
        this.relationalOperatorId = relationalOperatorId;
        this.value = value;
    }

    public TeamsIdentifier getMetadataFieldId() {
        return metadataFieldId;
    }

    public TeamsIdentifier getRelationalOperatorId() {
        return relationalOperatorId;
    }

    public String getValue() {
        return value;
    }
}
