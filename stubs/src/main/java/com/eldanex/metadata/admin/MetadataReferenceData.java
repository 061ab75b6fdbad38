/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata.admin;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/** What the editor offers to choose from: the field data types, the domains and the locales in use. */
@XmlAccessorType(XmlAccessType.FIELD)
public class MetadataReferenceData {
    @XmlElement(name = "dataType")
    private List<String> dataTypes = new ArrayList<String>();
    @XmlElement(name = "domainId")
    private List<String> domainIds = new ArrayList<String>();
    @XmlElement(name = "locale")
    private List<String> locales = new ArrayList<String>();

    public List<String> getDataTypes() {
        return dataTypes;
    }

    public List<String> getDomainIds() {
        return domainIds;
    }

    public List<String> getLocales() {
        return locales;
    }
}
