/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.util;

import com.eldanex.asset.AssetIdentifier;

/** Asset id helpers. */
public class AssetUtil {
    public static AssetIdentifier[] buildAssetIdArray(String[] assetIds) {
        AssetIdentifier[] ids = new AssetIdentifier[assetIds.length];
        for (int i = 0; i < ids.length; i++)
            ids[i] = new AssetIdentifier(assetIds[i]);
        return ids;
    }
}
