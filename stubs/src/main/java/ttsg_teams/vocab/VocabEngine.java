/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.vocab;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import com.eldanex.vocabulary.services.VocabularyServices;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.StatMsg;

/** Legacy vocabulary engine over the terms of VocabularyServices: the tree, a term's neighbours, finding terms. */
public class VocabEngine {
    /** Status of retrieveTreeNodeInfo for a term that does not exist. */
    public static final int NODE_NOT_FOUND = 197634;
    private String[][] searchPathArray;
    private int[] searchNodeIDArray;

    public VocabEngine(TSecCtx ctx) {
    }

    /** The root terms, each with its first n children. */
    public VocabNodeArray retrieveFacetAndNChildren(int n) throws TeamsException {
        VocabularyServices vocabulary = VocabularyServices.getInstance();
        List<VocabChild> roots = new ArrayList<VocabChild>();
        List<VocabNode> nodes = new ArrayList<VocabNode>();
        for (Map<String, String> term : vocabulary.terms())
            if (term.get("parent") == null) {
                roots.add(child(term));
                List<Map<String, String>> children = vocabulary.children(term);
                nodes.add(node(term, children.subList(0, Math.min(n, children.size()))));
            }
        return new VocabNodeArray(0, roots.toArray(new VocabChild[roots.size()]), nodes.toArray(new VocabNode[nodes.size()]));
    }

    /** A term with all its children and related terms. */
    public VocabNode retrieveFacetAndChild(int nodeId) throws TeamsException {
        Map<String, String> term = term(nodeId);
        return node(term, VocabularyServices.getInstance().children(term));
    }

    /** The terms from the root down to this one. */
    public VocabChild[] retrieveTreePathForNode(int nodeId, String nodeName) throws TeamsException {
        VocabularyServices vocabulary = VocabularyServices.getInstance();
        List<VocabChild> path = new ArrayList<VocabChild>();
        for (Map<String, String> term = term(nodeId); term != null; term = term.get("parent") == null ? null
                : vocabulary.find(term.get("parent")))
            path.add(0, child(term));
        return path.toArray(new VocabChild[path.size()]);
    }

    public VocabResult retrieveTreeNodeInfo(int nodeId) throws TeamsException {
        Map<String, String> term = VocabularyServices.getInstance().find(String.valueOf(nodeId));
        if (term == null)
            return new VocabResult(new StatMsg(NODE_NOT_FOUND), null);
        return new VocabResult(new StatMsg(0), new NodeData(VocabularyServices.getInstance().path(term)));
    }

    /**
     * Finds the terms whose name or a synonym matches a search string (% any characters, _ one; case
     * ignored), at most maxHits of them; 0 when some are found. The found terms' paths (the term's own
     * name first, its root last, as a node's path) and ids are then kept for getSearchPathArray and
     * getSearchNodeIDArray.
     */
    public int findThesaurusTerm(String searchString, int maxHits) throws TeamsException {
        StringBuilder regex = new StringBuilder();
        for (char c : searchString.trim().toLowerCase().toCharArray())
            regex.append(c == '%' || c == '*' ? ".*" : c == '_' || c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        Pattern pattern = Pattern.compile(regex.toString());
        VocabularyServices vocabulary = VocabularyServices.getInstance();
        List<String[]> paths = new ArrayList<String[]>();
        List<Integer> ids = new ArrayList<Integer>();
        for (Map<String, String> term : vocabulary.terms()) {
            boolean found = pattern.matcher(term.get("name").toLowerCase()).matches();
            for (String synonym : term.get("synonyms") == null ? new String[0] : term.get("synonyms").split("\\|"))
                found = found || pattern.matcher(synonym.toLowerCase()).matches();
            if (found && (maxHits <= 0 || ids.size() < maxHits)) {
                paths.add(vocabulary.path(term).split(":"));
                ids.add(Integer.valueOf(term.get("id")));
            }
        }
        searchPathArray = ids.isEmpty() ? null : paths.toArray(new String[paths.size()][]);
        searchNodeIDArray = null;
        if (!ids.isEmpty()) {
            searchNodeIDArray = new int[ids.size()];
            for (int i = 0; i < searchNodeIDArray.length; i++)
                searchNodeIDArray[i] = ids.get(i);
        }
        return ids.isEmpty() ? 1 : 0;
    }

    public String[][] getSearchPathArray() {
        return searchPathArray;
    }

    public int[] getSearchNodeIDArray() {
        return searchNodeIDArray;
    }

    private static Map<String, String> term(int nodeId) throws TeamsException {
        Map<String, String> term = VocabularyServices.getInstance().find(String.valueOf(nodeId));
        if (term == null)
            throw new TeamsException("The vocabulary term " + nodeId + " does not exist.");
        return term;
    }

    private static VocabChild child(Map<String, String> term) {
        return new VocabChild(Integer.parseInt(term.get("id")), term.get("name"),
                VocabularyServices.getInstance().children(term).size());
    }

    private static VocabNode node(Map<String, String> term, List<Map<String, String>> children) {
        VocabularyServices vocabulary = VocabularyServices.getInstance();
        VocabChild[] kids = new VocabChild[children.size()];
        for (int i = 0; i < kids.length; i++)
            kids[i] = child(children.get(i));
        List<VocabIDName> related = new ArrayList<VocabIDName>();
        for (String id : term.get("related") == null ? new String[0] : term.get("related").split(","))
            if (vocabulary.find(id.trim()) != null)
                related.add(new VocabIDName(Integer.parseInt(id.trim()), vocabulary.path(vocabulary.find(id.trim()))));
        return new VocabNode(Integer.parseInt(term.get("id")), term.get("name"), kids,
                related.toArray(new VocabIDName[related.size()]));
    }

    /** The term of this id with its path, order and related terms; an unknown id gives error code -1 and no path. */
    public VocabNode retrieveNodeAndChild(int nodeId) throws TeamsException {
        VocabularyServices vocabulary = VocabularyServices.getInstance();
        Map<String, String> term = vocabulary.find(String.valueOf(nodeId));
        if (term == null)
            return new VocabNode(-1, 0, null, null, null, new int[0]);
        String[] related = term.get("related") == null ? new String[0] : term.get("related").split(",");
        int[] relatedIds = new int[related.length];
        for (int i = 0; i < related.length; i++)
            relatedIds[i] = Integer.parseInt(related[i].trim());
        return new VocabNode(0, nodeId, term.get("name"), vocabulary.path(term), term.get("order"), relatedIds);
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
