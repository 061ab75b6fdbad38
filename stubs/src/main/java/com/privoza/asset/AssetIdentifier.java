/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.asset;

import java.io.Serializable;

/** Legacy API identifier of an asset. */
public class AssetIdentifier implements Serializable {
    private final String assetId;

    private AssetIdentifier(String assetId) {
        this.assetId = assetId;
    }

    public static AssetIdentifier fromString(String assetId) {
        return new AssetIdentifier(assetId == null ? null : assetId.trim());
    }

    public String getAssetId() {
        return assetId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AssetIdentifier && String.valueOf(assetId).equals(String.valueOf(((AssetIdentifier) o).assetId));
    }

    @Override
    public int hashCode() {
        return String.valueOf(assetId).hashCode();
    }

    @Override
    public String toString() {
        return assetId;
    }
}
