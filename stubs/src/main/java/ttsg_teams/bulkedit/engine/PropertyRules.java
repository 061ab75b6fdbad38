/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.bulkedit.engine;

import java.io.Serializable;

/** What a bulk edit does to each asset: the rules of the assets' model and the vocabulary rule. */
public class PropertyRules implements Serializable {
    private VocabRule vocabRule;
    private ModelRules modelRules;

    public void setVocabRule(VocabRule vocabRule) {
        this.vocabRule = vocabRule;
    }

    public VocabRule getVocabRule() {
        return vocabRule;
    }

    public void setModelRules(ModelRules modelRules) {
        this.modelRules = modelRules;
    }

    ModelRules getModelRules() {
        return modelRules;
    }
}
