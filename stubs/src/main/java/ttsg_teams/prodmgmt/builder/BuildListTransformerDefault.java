/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.prodmgmt.builder;

import java.io.Serializable;

/** The conversion an export list applies by default to the items of one content type. */
public class BuildListTransformerDefault implements Serializable {
    private final int transformerId;
    private final String uoiContentType;
    private final String transformerArgs;

    public BuildListTransformerDefault(int transformerId, String uoiContentType, String transformerArgs) {
        this.transformerId = transformerId;
        this.uoiContentType = uoiContentType;
        this.transformerArgs = transformerArgs;
    }

    public int getTransformerId() { return transformerId; }
    public String getUoiContentType() { return uoiContentType; }
    public String getTransformerArgs() { return transformerArgs; }
}
