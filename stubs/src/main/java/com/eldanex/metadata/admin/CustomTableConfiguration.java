/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata.admin;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/** What the custom table editor shows: the metadata, lookup and cascading tables and the lookup domains. */
@XmlAccessorType(XmlAccessType.FIELD)
public class CustomTableConfiguration {
    @XmlElement(name = "metadataTable")
    private List<DatabaseTable> metadataTables = new ArrayList<DatabaseTable>();
    @XmlElement(name = "lookupTable")
    private List<LookupTable> lookupTables = new ArrayList<LookupTable>();
    @XmlElement(name = "lookupDomain")
    private List<LookupDomain> lookupDomains = new ArrayList<LookupDomain>();
    @XmlElement(name = "cascadingTable")
    private List<CascadingLookupTable> cascadingMappingTables = new ArrayList<CascadingLookupTable>();

    public void setMetadataTables(List<DatabaseTable> metadataTables) {
        this.metadataTables = metadataTables;
    }

    public void setLookupTables(List<LookupTable> lookupTables) {
        this.lookupTables = lookupTables;
    }

    public void setLookupDomains(List<LookupDomain> lookupDomains) {
        this.lookupDomains = lookupDomains;
    }

    public void setCascadingMappingTables(List<CascadingLookupTable> cascadingMappingTables) {
        this.cascadingMappingTables = cascadingMappingTables;
    }
}
