/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.bulkedit.engine;

import java.io.Serializable;

/** A vocabulary node a bulk edit classifies assets under: its id, group, description and status. */
public class VocabNode implements Serializable {
    private final Integer nodeId;
    private final int group;
    private final String description;
    private final String status;

    public VocabNode(Integer nodeId, int group, String description, String status) {
        this.nodeId = nodeId;
        this.group = group;
        this.description = description;
        this.status = status;
    }

    Integer getNodeId() {
        return nodeId;
    }
}
