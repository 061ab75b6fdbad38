/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.bulkedit.engine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A bulk edit rule that sets the vocabulary nodes of the assets. */
public class VocabRule implements Serializable {
    private final List<VocabNode> nodes = new ArrayList<VocabNode>();

    public static VocabRule setRule() {
        return new VocabRule();
    }

    public void addNode(VocabNode node) {
        nodes.add(node);
    }
}
