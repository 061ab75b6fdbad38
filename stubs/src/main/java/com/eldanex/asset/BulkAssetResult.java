/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset;

import java.util.ArrayList;
import java.util.List;

/** The outcome of an operation on several assets: the ids it could not handle. */
public class BulkAssetResult {
    private final List<AssetIdentifier> failedAssetIds = new ArrayList<AssetIdentifier>();

    public void addFailure(AssetIdentifier assetId) {
        failedAssetIds.add(assetId);
    }

    public List<AssetIdentifier> getFailedAssetIds() {
        return failedAssetIds;
    }

    public boolean isSuccessful() {
        return failedAssetIds.isEmpty();
    }
}
