/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.asset;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.privoza.common.ObjectImpl;

/** A list of legacy API assets, with the security context they were read with (its impl). */
public class AssetCollection implements Serializable {
    private final List<Asset> assets = new ArrayList<Asset>();
    private final ObjectImpl impl = new ObjectImpl();

    public void addAsset(Asset asset) {
        assets.add(asset);
        if (impl.getTSecCtx() == null)
            impl.setTSecCtx(asset.getTSecCtx());
    }

    public int size() {
        return assets.size();
    }

    public AssetEnumerator getEnumerator() {
        return new AssetEnumerator(new ArrayList<Asset>(assets).iterator());
    }

    public Object getImpl() {
        return impl;
    }

    public AssetIdentifier[] getAssetIds() {
        AssetIdentifier[] ids = new AssetIdentifier[assets.size()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = assets.get(i).getId();
        return ids;
    }
}
