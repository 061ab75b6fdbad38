/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.search.simple;

import java.io.Serializable;

/** A search scope: its id (as text) and name. */
public class IdNameNode implements Serializable {
    private final String id;
    private final String name;

    public IdNameNode(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
