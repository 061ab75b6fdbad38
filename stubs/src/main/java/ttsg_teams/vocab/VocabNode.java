/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.vocab;

import java.io.Serializable;

/** A vocabulary node as the engine returns it: its path, its order among its siblings and the ids of its related terms. */
public class VocabNode implements Serializable {
    private final String path;
    private final String order;
    private final int[] relatedTermIDs;

    public VocabNode(String path, String order, int[] relatedTermIDs) {
        this.path = path;
        this.order = order;
        this.relatedTermIDs = relatedTermIDs;
    }

    public String getPath() {
        return path;
    }

    public String getOrder() {
        return order;
    }

    public int[] getRelatedTermIDs() {
        return relatedTermIDs;
    }
}
