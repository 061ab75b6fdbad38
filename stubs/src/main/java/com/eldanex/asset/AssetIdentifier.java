/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset;

import com.eldanex.entity.TeamsIdentifier;

public class AssetIdentifier extends TeamsIdentifier {
    public AssetIdentifier(String id) {
        super(id);
    }

    public AssetIdentifier[] asAssetIdArray() {
        return new AssetIdentifier[] {this};
    }

    /** The id as text. */
    public String getId() {
        return asString();
    }
}
