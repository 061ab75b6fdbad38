/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata.admin;

import java.util.Map;
import java.util.TreeMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

import com.eldanex.metadata.CascadingElement;

/** A cascading domain table: its values by row number. */
@XmlAccessorType(XmlAccessType.FIELD)
public class CascadingLookupTable {
    @XmlAttribute
    private String name;
    private Map<Integer, CascadingElement> elements = new TreeMap<Integer, CascadingElement>();

    public CascadingLookupTable() {
    }

    public CascadingLookupTable(String name, Map<Integer, CascadingElement> elements) {
        this.name = name;
        this.elements = elements;
    }

    public String getName() {
        return name;
    }

    public Map<Integer, CascadingElement> getElements() {
        return elements;
    }
}
