/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import com.eldanex.entity.TeamsIdentifier;

public class SearchTableFieldReference extends SearchFieldReference {
    public SearchTableFieldReference(TeamsIdentifier tableId, TeamsIdentifier fieldId) {
        super(fieldId);
    }
}
