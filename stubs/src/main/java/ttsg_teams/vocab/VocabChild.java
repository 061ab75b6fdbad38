/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.vocab;

import java.io.Serializable;

/** A term as a child in the vocabulary tree: its id, name, number of children and, when counted, of assets. */
public class VocabChild implements Serializable {
    private final int nodeID;
    private final String nodeName;
    private final int hasChildren;
    private int assetCount = -1;

    public VocabChild(int nodeID, String nodeName, int hasChildren) {
        this.nodeID = nodeID;
        this.nodeName = nodeName;
        this.hasChildren = hasChildren;
    }

    public int getNodeID() {
        return nodeID;
    }

    public String getNodeName() {
        return nodeName;
    }

    /** The number of children (0 for a leaf). */
    public int getHasChildren() {
        return hasChildren;
    }

    public boolean isLeaf() {
        return hasChildren == 0;
    }

    public int getAssetCount() {
        return assetCount;
    }

    public void setAssetCount(int assetCount) {
        this.assetCount = assetCount;
    }
}
