/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.asset;

import java.util.List;

/** Walks the assets of a collection. */
public class AssetEnumerator {
    private final List<Asset> remaining;

    AssetEnumerator(List<Asset> assets) {
        this.remaining = assets;
    }

    public boolean hasMoreAssets() {
        return !remaining.isEmpty();
    }

    public Asset nextAsset() {
        return remaining.remove(0);
    }

    /** How many assets are left to walk. */
    public int size() {
        return remaining.size();
    }

    /** The next assets, at most count of them. */
    public Asset[] nextAssets(int count) {
        List<Asset> batch = remaining.subList(0, Math.min(count, remaining.size()));
        Asset[] next = batch.toArray(new Asset[batch.size()]);
        batch.clear();
        return next;
    }
}
