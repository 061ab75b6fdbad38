/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata.admin;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import com.eldanex.metadata.DomainValue;

/** A lookup table's rows: a code and its display text each. */
@XmlAccessorType(XmlAccessType.FIELD)
public class LookupTable {
    @XmlAttribute
    private String name;
    @XmlElement(name = "value")
    @XmlJavaTypeAdapter(Record.DomainValueAdapter.class)
    private List<DomainValue> values = new ArrayList<DomainValue>();

    public LookupTable() {
    }

    public LookupTable(String name, List<DomainValue> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public List<DomainValue> getValues() {
        return values;
    }
}
