/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.bulkedit.engine;

import java.io.Serializable;

/** A vocabulary node a bulk edit classifies assets under, by its id (its group, description and status are not used). */
public class VocabNode implements Serializable {
    private final Integer nodeId;

    public VocabNode(Integer nodeId, int group, String description, String status) {
        this.nodeId = nodeId;
    }

    Integer getNodeId() {
        return nodeId;
    }
}
