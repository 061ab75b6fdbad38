/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import java.util.Map;

/** An allowed combination of a cascading group: its values level by level, the whole value joined by ^. */
public class CascadingDomainValue extends DomainValue {
    private final Map<Integer, DomainValue> elementValues;

    public CascadingDomainValue(Object fieldValue, String displayValue, Map<Integer, DomainValue> elementValues) {
        super(fieldValue, displayValue);
        this.elementValues = elementValues;
    }

    public Map<Integer, DomainValue> getElementValues() {
        return elementValues;
    }
}
