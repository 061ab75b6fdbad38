/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search.facet;

import java.io.Serializable;

import com.eldanex.entity.TeamsIdentifier;

/** A field whose values a facet configuration counts over the hits, one value or several selectable. */
public abstract class FacetFieldRequest implements Serializable {
    private TeamsIdentifier fieldId;
    private boolean multiSelect;

    public TeamsIdentifier getFieldId() {
        return fieldId;
    }

    public void setFieldId(TeamsIdentifier fieldId) {
        this.fieldId = fieldId;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }
}
