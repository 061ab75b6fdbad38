/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.vocab;

import java.io.Serializable;

/** The root terms (facets) of the vocabularies, each with its first children; error code 0 on success. */
public class VocabNodeArray implements Serializable {
    private final int errorCode;
    private final VocabChild[] rootIDsAndNames;
    private final VocabNode[] nodeArray;

    public VocabNodeArray(int errorCode, VocabChild[] rootIDsAndNames, VocabNode[] nodeArray) {
        this.errorCode = errorCode;
        this.rootIDsAndNames = rootIDsAndNames;
        this.nodeArray = nodeArray;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public VocabChild[] getRootIDsAndNames() {
        return rootIDsAndNames;
    }

    public VocabNode[] getNodeArray() {
        return nodeArray;
    }
}
