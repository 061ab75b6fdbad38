/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.links;

import java.io.Serializable;
import java.util.Map;

import com.eldanex.entity.TeamsIdentifier;

/** A kind of link between assets (a linkType record of the seed). */
public class LinkType implements Serializable {
    private final Map<String, String> record;

    public LinkType(Map<String, String> record) {
        this.record = record;
    }

    public TeamsIdentifier getId() {
        return new TeamsIdentifier(record.get("code"));
    }

    public String getName() {
        return record.get("name");
    }
}
