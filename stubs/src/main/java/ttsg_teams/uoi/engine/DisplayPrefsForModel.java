/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** The fields (legacy ids) a user shows for the assets of one model. */
public class DisplayPrefsForModel implements Serializable {
    private final int modelId;
    private final int[] fieldIds;

    public DisplayPrefsForModel(int modelId, int[] fieldIds) {
        this.modelId = modelId;
        this.fieldIds = fieldIds;
    }
}
