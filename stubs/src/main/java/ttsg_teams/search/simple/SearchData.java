/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.search.simple;

import java.io.Serializable;

/** A search sent to the search engine. */
public class SearchData implements Serializable {
    private final Srch srch;

    public SearchData(Srch srch) {
        this.srch = srch;
    }

    public Srch getSrch() {
        return srch;
    }
}
