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
        return !remaining.isEmpty() || assets.hasNext();
    }

    public Asset nextAsset() {
        return remaining.isEmpty() ? assets.next() : remaining.remove(0);
    }

    private final java.util.List<Asset> remaining = new java.util.ArrayList<Asset>();

    private java.util.List<Asset> remaining() {
        while (assets.hasNext())
            remaining.add(assets.next());
        return remaining;
    }

    /** How many assets are left to walk. */
    public int size() {
        return remaining().size();
    }

    /** The next assets, at most count of them. */
    public Asset[] nextAssets(int count) {
        java.util.List<Asset> batch = remaining().subList(0, Math.min(count, remaining().size()));
        Asset[] next = batch.toArray(new Asset[batch.size()]);
        batch.clear();
        return next;
    }
}
