/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.sets;

import java.io.Serializable;
import java.util.Map;

/** A set: a named, kept list of assets (a set record: assets are asset ids separated by ','). */
public class Set implements Serializable {
    private final Map<String, String> record;

    public Set(Map<String, String> record) {
        this.record = record;
    }

    public long getId() {
        return Long.parseLong(record.get("id"));
    }

    public String getDescr() {
        return record.get("descr");
    }

    public String getName() {
        return record.get("name");
    }

    public String[] getAssetIds() {
        return record.get("assets").length() == 0 ? new String[0] : record.get("assets").split(",");
    }

    /** When the set was last changed (its updated attribute, yyyy-MM-dd). */
    public java.util.Date getLastUpdateDate() {
        return java.sql.Date.valueOf(record.get("updated"));
    }
}
