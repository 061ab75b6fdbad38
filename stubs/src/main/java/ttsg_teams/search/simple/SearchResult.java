/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.search.simple;

import java.io.Serializable;

import ttsg_teams.common.xdr.StatMsg;

/** The result of a search: the id of the result set of its hits (AssetServices) and how many there are. */
public class SearchResult implements Serializable {
    private final StatMsg statMsg;
    private final String srchId;
    private final int numHits;
    private final String srchName;

    public SearchResult(StatMsg statMsg, String srchId, int numHits, String srchName) {
        this.statMsg = statMsg;
        this.srchId = srchId;
        this.numHits = numHits;
        this.srchName = srchName;
    }

    public StatMsg getStatMsg() {
        return statMsg;
    }

    public String getSrchId() {
        return srchId;
    }

    public int getNumHits() {
        return numHits;
    }

    public String getSrchName() {
        return srchName;
    }
}
