/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.vocab;

import java.io.Serializable;

/** What the engine knows of a term: its path (its name, then its parents' names, ':' between). */
public class NodeData implements Serializable {
    private final String path;

    public NodeData(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
