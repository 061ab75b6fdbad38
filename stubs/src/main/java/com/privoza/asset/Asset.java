/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.asset;

import java.io.Serializable;

import com.eldanex.asset.AssetIdentifier;

/** Legacy handle on a stored asset (com.eldanex.asset.Asset of AssetServices). */
public class Asset implements Serializable {
    private final com.eldanex.asset.Asset asset;

    public Asset(com.eldanex.asset.Asset asset) {
        this.asset = asset;
    }

    public AssetIdentifier getId() {
        return asset.getAssetId();
    }

    /** The stored asset this handle names. */
    public com.eldanex.asset.Asset getAsset() {
        return asset;
    }
}
