/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import com.eldanex.entity.TeamsIdentifier;

/** A condition on a metadata field: the field, an operator and a value. */
public class SearchMetadataCondition extends SearchScalarCondition {
    public SearchMetadataCondition(TeamsIdentifier metadataFieldId, TeamsIdentifier operatorId, String value) {
        super(metadataFieldId, operatorId, value);
    }

    public TeamsIdentifier getMetadataFieldId() {
        return getFieldId();
    }
}
