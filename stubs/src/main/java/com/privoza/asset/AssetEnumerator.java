/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.asset;

import java.util.Iterator;

/** Walks the assets of a collection. */
public class AssetEnumerator {
    private final Iterator<Asset> assets;

    AssetEnumerator(Iterator<Asset> assets) {
        this.assets = assets;
    }

    public boolean hasMoreAssets() {
        return assets.hasNext();
    }

    public Asset nextAsset() {
        return assets.next();
    }
}
