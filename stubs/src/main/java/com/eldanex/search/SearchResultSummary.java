/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import java.io.Serializable;

import com.eldanex.entity.TeamsNumberIdentifier;

/** The hits of a search: the id of their result set (AssetServices) and how many there are. */
public class SearchResultSummary implements Serializable {
    private final TeamsNumberIdentifier id;
    private long hitCount;

    public SearchResultSummary(TeamsNumberIdentifier id) {
        this.id = id;
    }

    public SearchResultSummary(TeamsNumberIdentifier id, long hitCount) {
        this.id = id;
        this.hitCount = hitCount;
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
