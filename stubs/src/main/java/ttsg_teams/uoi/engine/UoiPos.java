/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** An asset id at its (1-based) position in a result set. */
public class UoiPos implements Serializable {
    private final String uoiId;
    private final int position;

    public UoiPos(String uoiId, int position) {
        this.uoiId = uoiId;
        this.position = position;
    }
}
