/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.services;

import java.io.Serializable;

import com.eldanex.asset.AssetIdentifier;

/** Which assets to retrieve: these ids (the criteria mode says how they were chosen). */
public class RetrieveAssetsCriteria implements Serializable {
    private int criteriaMode;
    private AssetIdentifier[] assetIds = new AssetIdentifier[0];

    public RetrieveAssetsCriteria() {
    }

    public RetrieveAssetsCriteria(AssetIdentifier[] assetIds) {
        this.assetIds = assetIds;
    }

    public void setCriteriaMode(int criteriaMode) {
        this.criteriaMode = criteriaMode;
    }

    public AssetIdentifier[] getAssetIds() {
        return assetIds;
    }

    public void setAssetIds(AssetIdentifier[] assetIds) {
        this.assetIds = assetIds;
    }
}
