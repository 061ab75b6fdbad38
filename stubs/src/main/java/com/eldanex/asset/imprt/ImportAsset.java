/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.imprt;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;

/** One asset of an import job; a "checkin" asset replaces the master content of an existing asset. */
public class ImportAsset {
    private final String type;
    private final Asset asset;
    private AssetIdentifier checkinAssetId;

    public ImportAsset(String type, Asset asset) {
        this.type = type;
        this.asset = asset;
    }

    public Asset getAsset() {
        return asset;
    }

    public AssetIdentifier getCheckinAssetId() {
        return checkinAssetId;
    }

    public void setCheckinAssetId(AssetIdentifier checkinAssetId) {
        this.checkinAssetId = checkinAssetId;
    }
}
