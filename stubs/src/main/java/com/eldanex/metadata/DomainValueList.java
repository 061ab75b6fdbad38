/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import com.eldanex.metadata.admin.Record;

/** The values of a domain, as a list the serializer can write. */
@XmlAccessorType(XmlAccessType.FIELD)
public class DomainValueList {
    @XmlElement(name = "domainValue")
    @XmlJavaTypeAdapter(Record.DomainValueAdapter.class)
    private List<DomainValue> domainValues = new ArrayList<DomainValue>();

    public void setdomainValues(List<DomainValue> domainValues) {
        this.domainValues = domainValues;
    }
}
