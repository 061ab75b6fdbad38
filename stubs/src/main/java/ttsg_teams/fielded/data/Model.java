/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.fielded.data;

import java.io.Serializable;
import java.util.Map;

/** Legacy view of a model record of the metadata model. */
public class Model implements Serializable {
    private final Map<String, String> record;

    public Model(Map<String, String> record) {
        this.record = record;
    }

    public String getName() {
        return record.get("name");
    }
}
