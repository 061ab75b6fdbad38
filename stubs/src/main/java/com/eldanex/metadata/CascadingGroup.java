/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eldanex.entity.TeamsIdentifier;

/**
 * A cascading group (a cascadingGroup record): a field whose value is a path of choices, one per
 * element (level), written "a^b^c". Its values are loaded on demand (null until then).
 */
public class CascadingGroup implements Serializable {
    private final Map<String, String> record;

    public CascadingGroup(Map<String, String> record) {
        this.record = record;
    }

    public TeamsIdentifier getId() {
        return new TeamsIdentifier(record.get("id"));
    }

    /** The elements by level, from 1. */
    public Map<Integer, CascadingElement> getElementMap() {
        Map<Integer, CascadingElement> elements = new LinkedHashMap<Integer, CascadingElement>();
        String[] prompts = record.get("elements").split(",");
        for (int i = 0; i < prompts.length; i++)
            elements.put(i + 1, new CascadingElement(prompts[i], new TeamsIdentifier(record.get("id") + "." + (i + 1))));
        return elements;
    }

    public List<CascadingDomainValue> getCascadingDomainValues() {
        return null;
    }
}
