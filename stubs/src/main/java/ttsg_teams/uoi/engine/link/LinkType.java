/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine.link;

import java.io.Serializable;
import java.util.Map;

/** A kind of link between assets (a linkType record of the seed). */
public class LinkType implements Serializable {
    private final Map<String, String> record;

    public LinkType(Map<String, String> record) {
        this.record = record;
    }

    public String getCode() {
        return record.get("code");
    }

    public String getName() {
        return record.get("name");
    }
}
