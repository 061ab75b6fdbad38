/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import java.io.Serializable;

/** One value of a domain: the code stored in the field and the text shown for it. */
public class DomainValue implements Serializable {
    private final Object fieldValue;
    private final String displayValue;

    public DomainValue(Object fieldValue, String displayValue) {
        this.fieldValue = fieldValue;
        this.displayValue = displayValue;
    }

    public Object getFieldValue() {
        return fieldValue;
    }

    public String getDisplayValue() {
        return displayValue;
    }

}
