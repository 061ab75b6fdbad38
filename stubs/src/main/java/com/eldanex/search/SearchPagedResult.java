/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import java.util.List;

import com.eldanex.asset.AssetIdentifier;

/** A page of a search's hits: their asset ids. */
public class SearchPagedResult {
    private final List<AssetIdentifier> assetIdList;

    public SearchPagedResult(List<AssetIdentifier> assetIdList) {
        this.assetIdList = assetIdList;
    }

    public List<AssetIdentifier> getAssetIdList() {
        return assetIdList;
    }
}
