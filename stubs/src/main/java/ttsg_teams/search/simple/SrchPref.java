/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.search.simple;

import java.io.Serializable;

/** How a search runs: at most this many hits (0 for no limit). */
public class SrchPref implements Serializable {
    private final int maxHits;

    public SrchPref(int maxHits) {
        this.maxHits = maxHits;
    }

    public int getMaxHits() {
        return maxHits;
    }
}
