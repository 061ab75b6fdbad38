/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import java.io.Serializable;

/** The value of a field: a String, Integer, Float, Date or DomainValue, or null. */
public class MetadataValue implements Serializable {
    private final Object value;

    public MetadataValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public String getStringValue() {
        if (value instanceof DomainValue)
            return String.valueOf(((DomainValue) value).getFieldValue());
        return value == null ? null : value.toString();
    }

    public int getIntValue() {
        if (value instanceof Number)
            return ((Number) value).intValue();
        return value == null ? 0 : Integer.parseInt(getStringValue().trim());
    }
}
