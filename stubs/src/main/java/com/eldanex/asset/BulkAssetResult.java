/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The outcome of an operation on several assets: the ids it worked for and the ids it failed for. */
public class BulkAssetResult implements Serializable {
    private final List<AssetIdentifier> successful = new ArrayList<AssetIdentifier>();
    private final List<AssetIdentifier> failed = new ArrayList<AssetIdentifier>();

    public List<AssetIdentifier> getListOfSuccessfulAssetId() {
        return successful;
    }

    public List<AssetIdentifier> getListOfFailedAssetId() {
        return failed;
    }

    public void addFailure(AssetIdentifier assetId) {
        failed.add(assetId);
    }

    public List<AssetIdentifier> getFailedAssetIds() {
        return failed;
    }

    public boolean isSuccessful() {
        return failed.isEmpty();
    }
}
