/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** An object per asset id. */
public class AssetIdMap implements Serializable {
    private final Map<AssetIdentifier, Object> map = new HashMap<AssetIdentifier, Object>();

    public void put(AssetIdentifier assetId, Object object) {
        map.put(assetId, object);
    }

    public Object getAssociatedObjectForAssetId(AssetIdentifier assetId) {
        return map.get(assetId);
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public int size() {
        return map.size();
    }

    public boolean containsAssetId(AssetIdentifier assetId) {
        return map.containsKey(assetId);
    }
}
