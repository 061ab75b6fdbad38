/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import com.eldanex.entity.TeamsIdentifier;

public class SearchFieldReference extends SearchElementReference {
    private final TeamsIdentifier fieldId;

    public SearchFieldReference(TeamsIdentifier fieldId) {
        this.fieldId = fieldId;
    }

    public TeamsIdentifier getFieldId() {
        return fieldId;
    }
}
