/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.bulkedit.engine;

import java.io.Serializable;

/** The bulk edit rules that are not per model: the vocabulary rule. */
public class PropertyRules implements Serializable {
    private VocabRule vocabRule;

    public void setVocabRule(VocabRule vocabRule) {
        this.vocabRule = vocabRule;
    }
}
