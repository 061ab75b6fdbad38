/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.meta;

import java.io.Serializable;

/** Legacy view of a model's field (ScalarProperty) or table (TabularProperty). */
public abstract class Property implements Serializable {
    public abstract String getName();

    public abstract boolean isTabular();

    public abstract boolean isEditable();
}
