/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.search.simple;

import java.io.Serializable;

import ttsg_teams.common.xdr.StatMsg;

/** The criteria of a saved search, as the engine returns them. */
public class SearchDataOut implements Serializable {
    private final StatMsg stat;
    private final Srch srch;

    public SearchDataOut(StatMsg stat, Srch srch) {
        this.stat = stat;
        this.srch = srch;
    }

    public StatMsg getStat() {
        return stat;
    }

    public Srch getSrch() {
        return srch;
    }
}
