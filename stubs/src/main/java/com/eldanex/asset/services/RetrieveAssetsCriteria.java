/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.services;

import java.io.Serializable;

import com.eldanex.asset.AssetIdentifier;

/** Which assets to retrieve: these ids. */
public class RetrieveAssetsCriteria implements Serializable {
    private final AssetIdentifier[] assetIds;

    public RetrieveAssetsCriteria(AssetIdentifier[] assetIds) {
        this.assetIds = assetIds;
    }

    public AssetIdentifier[] getAssetIds() {
        return assetIds;
    }
}
