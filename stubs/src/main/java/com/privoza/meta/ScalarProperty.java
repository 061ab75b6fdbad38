/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.meta;

import java.util.Map;

/** A scalar field of a model (a metadataField record). */
public class ScalarProperty extends Property {
    private final Map<String, String> field;

    public ScalarProperty(Map<String, String> field) {
        this.field = field;
    }

    public String getName() {
        return field.get("name");
    }

    public boolean isTabular() {
        return false;
    }

    public boolean isEditable() {
        return hasFlag('e');
    }

    /** Whether the field's flags (e: editable, r: required...) hold this one. */
    private boolean hasFlag(char flag) {
        return field.get("flags") != null && field.get("flags").indexOf(flag) >= 0;
    }

    public int getSequenceNumber() {
        return Integer.parseInt(field.get("seq"));
    }

    /** The longest text the field holds; 0 when it has no length. */
    public int getDataLength() {
        return field.get("length") == null ? 0 : Integer.parseInt(field.get("length"));
    }

    /** CHAR, NUMBER, FLOAT, DATE... */
    public String getType() {
        return field.get("type");
    }

    public boolean isRequired() {
        return hasFlag('r');
    }

    public void setString(String value) {
        setValue(value);
    }

    public void clear() {
        setValue(null);
    }
}
