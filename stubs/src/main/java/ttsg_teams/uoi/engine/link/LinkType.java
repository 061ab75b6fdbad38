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

    /** A link type that is no seed record, such as a choice of a list: code and name (the rest unused). */
    public LinkType(String code, String name, String a, String b, String c, String d, String e, String f) {
        this.record = new java.util.HashMap<String, String>();
        record.put("code", code);
        record.put("name", name);
    }

    public String getCode() {
        return record.get("code");
    }

    public String getName() {
        return record.get("name");
    }
}
