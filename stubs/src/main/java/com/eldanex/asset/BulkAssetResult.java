/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of an operation on several assets: the assets it succeeded and failed for, a result
 * code (0 all succeeded, 1 some failed, 2 all failed) and an object it produced.
 */
public class BulkAssetResult implements Serializable {
    private final List<AssetIdentifier> successful = new ArrayList<AssetIdentifier>();
    private final List<AssetIdentifier> failed = new ArrayList<AssetIdentifier>();
    private Object resultObject;

    public void addSuccess(AssetIdentifier assetId) {
        successful.add(assetId);
    }

    public void addFailure(AssetIdentifier assetId) {
        failed.add(assetId);
    }

    public List<AssetIdentifier> getListOfSuccessfulAssetId() {
        return successful;
    }

    public List<AssetIdentifier> getListOfFailedAssetId() {
        return failed;
    }

    public int getResultCode() {
        return failed.isEmpty() ? 0 : successful.isEmpty() ? 2 : 1;
    }

    public Object getResultObject() {
        return resultObject;
    }

    public void setResultObject(Object resultObject) {
        this.resultObject = resultObject;
    }

    public boolean isSuccessful() {
        return failed.isEmpty();
    }

    public BulkAssetResult() {
    }

    /** The result of an operation that failed for these assets. */
    public BulkAssetResult(List<AssetIdentifier> failedIds) {
        failed.addAll(failedIds);
    }
}
