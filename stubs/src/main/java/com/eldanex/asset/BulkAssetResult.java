/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset;

import java.io.Serializable;
import java.util.List;

/** The outcome of an operation on several assets: the ids it failed for. */
public class BulkAssetResult implements Serializable {
    private final List<AssetIdentifier> failedIds;

    public BulkAssetResult(List<AssetIdentifier> failedIds) {
        this.failedIds = failedIds;
    }

    public boolean isSuccessful() {
        return failedIds.isEmpty();
    }
}
