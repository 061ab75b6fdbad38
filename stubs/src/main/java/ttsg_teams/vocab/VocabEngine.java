/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.vocab;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.eldanex.common.ServerSeed;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/**
 * The legacy thesaurus engine over the seed's term records (a term's node id is its id): finding
 * terms by name gives each hit's path from its root, kept for the getters that follow.
 */
public class VocabEngine {
    private final TSecCtx ctx;
    private String[][] searchPaths = new String[0][];
    private int[] searchNodeIds = new int[0];

    public VocabEngine(TSecCtx ctx) {
        this.ctx = ctx;
    }

    /** Finds the terms whose name holds the text (any case); 0 when found, 1 when none. */
    public int findThesaurusTerm(String text, int maxHits) throws TeamsException {
        List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
        for (Map<String, String> term : ServerSeed.records("term"))
            if (term.get("name").toLowerCase().contains(text.toLowerCase()) && (maxHits <= 0 || hits.size() < maxHits))
                hits.add(term);
        searchPaths = new String[hits.size()][];
        searchNodeIds = new int[hits.size()];
        for (int i = 0; i < hits.size(); i++) {
            List<String> path = new ArrayList<String>();
            for (Map<String, String> term = hits.get(i); term != null; term = find(term.get("parent")))
                path.add(0, term.get("name"));
            searchPaths[i] = path.toArray(new String[path.size()]);
            searchNodeIds[i] = Integer.parseInt(hits.get(i).get("id"));
        }
        return hits.isEmpty() ? 1 : 0;
    }

    public String[][] getSearchPathArray() {
        return searchPaths;
    }

    public int[] getSearchNodeIDArray() {
        return searchNodeIds;
    }

    public VocabNode retrieveNodeAndChild(int nodeId) throws TeamsException {
        Map<String, String> term = find(String.valueOf(nodeId));
        return term == null ? new VocabNode(-1, 0, null) : new VocabNode(0, nodeId, term.get("name"));
    }

    private static Map<String, String> find(String id) {
        for (Map<String, String> term : ServerSeed.records("term"))
            if (term.get("id").equals(id))
                return term;
        return null;
    }
}
