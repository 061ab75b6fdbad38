/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import java.util.List;

import com.eldanex.asset.AssetIdentifier;

/** A page of a search's hits: their asset ids, and how many hits there are in all. */
public class SearchPagedResult {
    private final List<AssetIdentifier> assetIdList;
    private final int totalCount;

    public SearchPagedResult(List<AssetIdentifier> assetIdList, int totalCount) {
        this.assetIdList = assetIdList;
        this.totalCount = totalCount;
    }

    public List<AssetIdentifier> getAssetIdList() {
        return assetIdList;
    }
}
