/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.services;

import com.eldanex.asset.AssetIdentifier;

/** The assets to retrieve, by id. */
public class RetrieveAssetsCriteria {
    private final AssetIdentifier[] assetIds;

    public RetrieveAssetsCriteria(AssetIdentifier[] assetIds) {
        this.assetIds = assetIds;
    }

    public AssetIdentifier[] getAssetIds() {
        return assetIds;
    }
}
