/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.bulkedit.engine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A bulk edit rule for the vocabulary nodes of the assets: 1 replaces them, 2 adds to them, 3 removes these. */
public class VocabRule implements Serializable {
    private final List<VocabNode> nodes = new ArrayList<VocabNode>();
    private int ruleType = 1;

    public static VocabRule setRule() {
        return new VocabRule();
    }

    public void addNode(VocabNode node) {
        nodes.add(node);
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }

    int getRuleType() {
        return ruleType;
    }

    List<VocabNode> getNodes() {
        return nodes;
    }
}
