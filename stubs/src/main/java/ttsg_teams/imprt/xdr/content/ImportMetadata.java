/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.imprt.xdr.content;

import java.io.Serializable;

/** Metadata to import an asset with: its values as text and its model. */
public class ImportMetadata implements Serializable {
    private final String values;
    private final int modelId;

    public ImportMetadata(String values, int modelId) {
        this.values = values;
        this.modelId = modelId;
    }

    public String getValues() {
        return values;
    }

    public int getModelId() {
        return modelId;
    }
}
