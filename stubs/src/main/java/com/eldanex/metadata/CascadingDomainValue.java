/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A value of a cascading group (a cascadingValue record): the codes "a^b^c" and each level's code and display text. */
public class CascadingDomainValue implements Serializable {
    private final String value;
    private final Map<Integer, DomainValue> elementValues = new HashMap<Integer, DomainValue>();

    public CascadingDomainValue(String value, String display) {
        this.value = value;
        String[] codes = value.split("\\^");
        String[] texts = display.split("\\^");
        for (int i = 0; i < codes.length; i++)
            elementValues.put(i + 1, new DomainValue(codes[i], i < texts.length ? texts[i] : codes[i]));
    }

    public Object getFieldValue() {
        return value;
    }

    public Map<Integer, DomainValue> getElementValues() {
        return elementValues;
    }
}
