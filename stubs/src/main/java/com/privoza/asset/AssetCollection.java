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

    public AssetCollection() {
    }

    /** The assets of a result set of the asset store, read with the collection's security context. */
    public AssetCollection(com.privoza.asset.eng.EngAssetCollectionImpl result) {
        impl.setTSecCtx(result.getTSecCtx());
        java.util.List<com.eldanex.asset.AssetIdentifier> ids =
                com.eldanex.asset.services.AssetServices.getInstance().retrieveResultSet(result.getResultSetId());
        if (ids != null)
            for (com.eldanex.asset.AssetIdentifier id : ids)
                assets.add(new Asset(AssetIdentifier.fromString(id.asString()), result.getTSecCtx()));
    }

    public void addAsset(Asset asset) {
        assets.add(asset);
        if (impl.getTSecCtx() == null)
            impl.setTSecCtx(asset.getTSecCtx());
    }

    public int size() {
        return assets.size();
    }

    public AssetEnumerator getEnumerator() {
        return new AssetEnumerator(new ArrayList<Asset>(assets));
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

    /** Walks the assets, each read with these properties. */
    public AssetEnumerator getEnumerator(com.privoza.meta.PrefetchPropertyList prefetch) {
        for (Asset asset : assets)
            asset.setPrefetch(prefetch);
        return getEnumerator();
    }
}
