/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.vocab;

import java.util.Map;

import com.eldanex.vocabulary.services.VocabularyServices;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/** Legacy vocabulary engine over the terms of VocabularyServices (a node is a term, by id); 0 is success. */
public class VocabEngine {
    private final TSecCtx ctx;

    public VocabEngine(TSecCtx ctx) {
        this.ctx = ctx;
    }

    /** The node of this id; of an unknown id, a node with no path. */
    public VocabNode retrieveNodeAndChild(int nodeId) throws TeamsException {
        VocabularyServices vocabulary = VocabularyServices.getInstance();
        Map<String, String> term = vocabulary.find(String.valueOf(nodeId));
        if (term == null)
            return new VocabNode(null, null, new int[0]);
        String[] related = term.get("related") == null ? new String[0] : term.get("related").split(",");
        int[] relatedIds = new int[related.length];
        for (int i = 0; i < related.length; i++)
            relatedIds[i] = Integer.parseInt(related[i].trim());
        return new VocabNode(vocabulary.path(term), term.get("order"), relatedIds);
    }

    /** Locks the vocabulary whose root is this node for a user, unless another holds it; returns who holds it. */
    public String lockFacet(int nodeId, String userId) throws TeamsException {
        return VocabularyServices.getInstance().lockVocabulary(nodeId, userId);
    }

    public void unlockFacet(int nodeId, String userId) throws TeamsException {
        VocabularyServices.getInstance().unlockVocabulary(nodeId, userId);
    }

    public int updateFacet(int nodeId, String name, String description, String userId) throws TeamsException {
        VocabularyServices.getInstance().updateVocabulary(nodeId, name, description);
        return 0;
    }

    public int updateNode(int parentNodeId, int nodeId, int termId, String name, String description, String status, String order,
            String userId, String[] synonyms, int[] relatedTermIds) throws TeamsException {
        VocabularyServices.getInstance().updateTerm(nodeId, name, description, status, order, synonyms, relatedTermIds);
        return 0;
    }

    /** Writes the paths of a node and of the nodes below it. */
    public int updateNodePaths(int nodeId) throws TeamsException {
        VocabularyServices.getInstance().updatePaths(nodeId);
        return 0;
    }
}
