/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata.admin;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

import com.eldanex.entity.TeamsIdentifier;

/** A domain of lookup values: its id, the lookup table that holds its values (if any) and the query that reads them. */
@XmlAccessorType(XmlAccessType.FIELD)
public class LookupDomain {
    @XmlAttribute
    private String domainId;
    @XmlAttribute
    private String tableName;
    private String query;

    public LookupDomain() {
    }

    public LookupDomain(String domainId, String tableName, String query) {
        this.domainId = domainId;
        this.tableName = tableName;
        this.query = query;
    }

    public TeamsIdentifier getDomainId() {
        return new TeamsIdentifier(domainId);
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
