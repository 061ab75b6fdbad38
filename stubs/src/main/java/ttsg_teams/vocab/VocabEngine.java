/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.vocab;

import java.util.Map;

import com.eldanex.vocabulary.services.VocabularyServices;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/** Legacy vocabulary engine over the terms of VocabularyServices; a node's id is its term's id. */
public class VocabEngine {
    private final TSecCtx ctx;

    public VocabEngine(TSecCtx ctx) {
        this.ctx = ctx;
    }

    /** The node with this id; its error code is -1 when there is none. */
    public VocabNode retrieveNodeAndChild(int nodeId) throws TeamsException {
        Map<String, String> term = VocabularyServices.getInstance().find(String.valueOf(nodeId));
        return term == null ? new VocabNode(-1, 0, null) : new VocabNode(0, Integer.parseInt(term.get("id")), term.get("name"));
    }
}
