/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.app.asset.helper;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdMap;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.security.services.AssetSecurityServices;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.AccessControlDescriptor;
import com.eldanex.security.SecuritySession;

/** Retrieves assets by id as a session sees them (with its access); a missing asset is null. */
public final class AssetHelper {
    private AssetHelper() {
    }

    public static Asset[] retrieveAssets(String[] assetIds, boolean withContent, boolean withRenditions,
            boolean withVersions, SecuritySession session) throws BaseTeamsException {
        AssetIdentifier[] ids = new AssetIdentifier[assetIds.length];
        for (int i = 0; i < ids.length; i++)
            ids[i] = new AssetIdentifier(assetIds[i]);
        AssetIdMap access = AssetSecurityServices.getInstance().retrieveAssetAccessControlDescriptors(ids, session);
        Asset[] assets = new Asset[ids.length];
        for (int i = 0; i < ids.length; i++) {
            Asset asset = AssetServices.getInstance().find(assetIds[i]);
            assets[i] = asset == null ? null
                    : asset.withAccessControlDescriptor((AccessControlDescriptor) access.getAssociatedObjectForAssetId(ids[i]));
        }
        return assets;
    }
}
