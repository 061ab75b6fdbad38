/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.fielded.data;

import java.io.Serializable;
import java.util.Map;

/** Legacy view of a category record of the metadata model. */
public class Category implements Serializable {
    private final Map<String, String> record;

    public Category(Map<String, String> record) {
        this.record = record;
    }

    public int getId() {
        return Integer.parseInt(record.get("id"));
    }

    public String getName() {
        return record.get("name");
    }

    public int getSequenceNum() {
        return Integer.parseInt(record.get("seq"));
    }
}
