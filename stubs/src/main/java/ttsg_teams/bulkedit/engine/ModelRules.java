/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.bulkedit.engine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The bulk edit rules for the assets of one model (legacy id): for scalar fields and for tables. */
public class ModelRules implements Serializable {
    private final int modelId;
    private final List<ScalarRule> scalarRules = new ArrayList<ScalarRule>();
    private final List<TableRule> tableRules = new ArrayList<TableRule>();

    public ModelRules(int modelId) {
        this.modelId = modelId;
    }

    public void addScalarRule(ScalarRule rule) {
        scalarRules.add(rule);
    }

    public void addTableRule(TableRule rule) {
        tableRules.add(rule);
    }

    int getModelId() {
        return modelId;
    }

    List<ScalarRule> getScalarRules() {
        return scalarRules;
    }

    List<TableRule> getTableRules() {
        return tableRules;
    }
}
