/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** An asset id at its (1-based) position in a result set (the callers only count them). */
public class UoiPos implements Serializable {
    public UoiPos(String uoiId, int position) {
    }
}
