/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.meta;

import java.io.Serializable;

/** Legacy view of a model's field (ScalarProperty) or table (TabularProperty). */
public abstract class Property implements Serializable {
    public abstract String getName();

    public abstract boolean isTabular();

    public abstract boolean isEditable();

    private String value;

    /** The value of the property when read from an asset (as text), else null. */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isScalar() {
        return !isTabular();
    }
}
