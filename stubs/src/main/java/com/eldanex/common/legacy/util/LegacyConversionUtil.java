/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.legacy.util;

import com.eldanex.asset.AssetIdentifier;

/** Converts the legacy API's identifiers to the server's. */
public class LegacyConversionUtil {
    public static AssetIdentifier[] toAssetIds(com.privoza.asset.AssetIdentifier[] legacyIds) {
        AssetIdentifier[] ids = new AssetIdentifier[legacyIds.length];
        for (int i = 0; i < ids.length; i++)
            ids[i] = new AssetIdentifier(legacyIds[i].getAssetId());
        return ids;
    }
}
