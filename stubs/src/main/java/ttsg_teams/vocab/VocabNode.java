/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.vocab;

import java.io.Serializable;

/** A node of a vocabulary (a term of VocabularyServices); error code -1 when there is no such node. */
public class VocabNode implements Serializable {
    private final int errorCode;
    private final int termID;
    private final String nodeName;

    public VocabNode(int errorCode, int termID, String nodeName) {
        this.errorCode = errorCode;
        this.termID = termID;
        this.nodeName = nodeName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getTermID() {
        return termID;
    }

    public String getNodeName() {
        return nodeName;
    }
}
