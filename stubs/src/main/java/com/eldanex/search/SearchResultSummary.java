/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import java.io.Serializable;

import com.eldanex.entity.TeamsNumberIdentifier;

/** The result of a search: the id of its result set (in AssetServices) and its number of hits. */
public class SearchResultSummary implements Serializable {
    private final TeamsNumberIdentifier id;
    private long hitCount;

    public SearchResultSummary(TeamsNumberIdentifier id) {
        this.id = id;
    }

    public TeamsNumberIdentifier getId() {
        return id;
    }

    public long getHitCount() {
        return hitCount;
    }

    public void setHitCount(long hitCount) {
        this.hitCount = hitCount;
    }
}
