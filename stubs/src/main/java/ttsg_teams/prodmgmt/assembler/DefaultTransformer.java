/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.prodmgmt.assembler;

import java.io.Serializable;

/** The conversion an export applies to items of one content type that name none of their own (the stand-in runs no conversion). */
public class DefaultTransformer implements Serializable {
    public DefaultTransformer(int id, int transformerId, String uoiContentType, String transformerArgs) {
    }
}
