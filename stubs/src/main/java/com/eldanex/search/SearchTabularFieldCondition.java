/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import com.eldanex.entity.TeamsIdentifier;

public class SearchTabularFieldCondition extends SearchMetadataCondition {
    public SearchTabularFieldCondition(TeamsIdentifier metadataFieldId, TeamsIdentifier relationalOperatorId, String value) {
        super(metadataFieldId, relationalOperatorId, value);
    }
}
