/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.asset;

import com.eldanex.asset.services.AssetServices;
import com.privoza.meta.PrefetchPropertyList;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/** Finds legacy API assets in the asset store. */
public class AssetFactory {
    private static final AssetFactory instance = new AssetFactory();

    public static AssetFactory getAssetFactory() {
        return instance;
    }

    /** The asset with this id, or null when there is none (or it is deleted). */
    public Asset findAsset(AssetIdentifier id, TSecCtx ctx) throws TeamsException {
        com.eldanex.asset.Asset asset = AssetServices.getInstance().find(id.getAssetId());
        return asset == null || asset.isDeleted() ? null : new Asset(id, ctx);
    }

    /** The same, the properties to prefetch being read when asked for. */
    public Asset findAsset(AssetIdentifier id, TSecCtx ctx, PrefetchPropertyList properties) throws TeamsException {
        return findAsset(id, ctx);
    }
}
