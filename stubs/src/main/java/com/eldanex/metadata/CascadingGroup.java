/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import com.eldanex.entity.TeamsIdentifier;

/** Domains whose values depend on each other, level by level (elements 1, 2...), with the allowed value combinations. */
public class CascadingGroup implements Serializable {
    private final TeamsIdentifier id;
    private final Map<Integer, CascadingElement> elementMap;
    private final List<CascadingDomainValue> cascadingDomainValues;

    public CascadingGroup(TeamsIdentifier id, Map<Integer, CascadingElement> elementMap, List<CascadingDomainValue> values) {
        this.id = id;
        this.elementMap = elementMap;
        this.cascadingDomainValues = values;
    }

    public TeamsIdentifier getId() {
        return id;
    }

    public Map<Integer, CascadingElement> getElementMap() {
        return elementMap;
    }

    public List<CascadingDomainValue> getCascadingDomainValues() {
        return cascadingDomainValues;
    }
}
