/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.vocab;

/** A node of the thesaurus (a term record): error code 0 when found. */
public class VocabNode {
    private final int errorCode;
    private final int termId;
    private final String nodeName;

    public VocabNode(int errorCode, int termId, String nodeName) {
        this.errorCode = errorCode;
        this.termId = termId;
        this.nodeName = nodeName;
    }

    public int getErrorCode() { return errorCode; }
    public int getTermID() { return termId; }
    public String getNodeName() { return nodeName; }
}
