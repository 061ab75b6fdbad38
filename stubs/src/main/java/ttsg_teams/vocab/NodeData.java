/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.vocab;

import java.io.Serializable;

/** What the engine knows of a term's node: its id, its term's id, its status and its path (its name, then its parents' names, ':' between). */
public class NodeData implements Serializable {
    private final int nodeId;
    private final int termId;
    private final String status;
    private final String path;

    /** A node known by its path only. */
    public NodeData(String path) {
        this(0, 0, null, path);
    }

    public NodeData(int nodeId, int termId, String status, String path) {
        this.nodeId = nodeId;
        this.termId = termId;
        this.status = status;
        this.path = path;
    }

    public int getNodeId() {
        return nodeId;
    }

    public int getTermId() {
        return termId;
    }

    public String getStatus() {
        return status;
    }

    public String getPath() {
        return path;
    }
}
