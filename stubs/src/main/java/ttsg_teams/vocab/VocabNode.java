/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.vocab;

import java.io.Serializable;

/** A term with its children and its related terms. */
public class VocabNode implements Serializable {
    private int errorCode;
    private final int nodeID;
    private final String nodeName;
    private final VocabChild[] vocabChild;
    private final VocabIDName[] relatedTerms;
    private String path;
    private String order;
    private int[] relatedTermIDs;

    public VocabNode(int nodeID, String nodeName, VocabChild[] vocabChild, VocabIDName[] relatedTerms) {
        this.nodeID = nodeID;
        this.nodeName = nodeName;
        this.vocabChild = vocabChild;
        this.relatedTerms = relatedTerms;
    }

    /** A term looked up on its own: an error code (0 when the term exists), its id and name. */
    public VocabNode(int errorCode, int termID, String nodeName) {
        this(termID, nodeName, new VocabChild[0], new VocabIDName[0]);
        this.errorCode = errorCode;
    }

    /** A term of the vocabulary tables with its error code (0 when it exists), id and name. */
    public VocabNode(int errorCode, int termID, String nodeName, String path, String order, int[] relatedTermIDs) {
        this(errorCode, termID, nodeName);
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

    public int getErrorCode() {
        return errorCode;
    }

    public int getTermID() {
        return nodeID;
    }

    public int getNodeID() {
        return nodeID;
    }

    public String getNodeName() {
        return nodeName;
    }

    public VocabChild[] getVocabChild() {
        return vocabChild;
    }

    public VocabIDName[] getRelatedTerms() {
        return relatedTerms;
    }
}
