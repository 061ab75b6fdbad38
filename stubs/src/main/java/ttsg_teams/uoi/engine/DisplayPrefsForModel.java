/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

/** The fields (legacy ids) a hit list shows for assets of one model. */
public class DisplayPrefsForModel {
    private final int modelId;
    private final int[] fieldIds;

    public DisplayPrefsForModel(int modelId, int[] fieldIds) {
        this.modelId = modelId;
        this.fieldIds = fieldIds;
    }

    public int getModelId() { return modelId; }
    public int[] getFieldIds() { return fieldIds; }
}
