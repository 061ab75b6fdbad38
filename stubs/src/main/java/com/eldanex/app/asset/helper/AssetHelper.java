/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.app.asset.helper;

import java.util.List;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.security.services.AssetSecurityServices;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.AccessControlDescriptor;
import com.eldanex.security.SecuritySession;

/** Asset operations of the application layer over the store of AssetServices. */
public class AssetHelper {
    /** The assets with these ids, in order (null where there is none), with what the session's user may do with each. */
    public static Asset[] retrieveAssets(String[] assetIds, boolean loadMetadata, boolean loadContent, boolean loadRenditions,
            SecuritySession session) throws BaseTeamsException {
        Asset[] assets = new Asset[assetIds.length];
        for (int i = 0; i < assets.length; i++) {
            assets[i] = AssetServices.getInstance().find(assetIds[i]);
            if (assets[i] != null)
                assets[i].setAccessControlDescriptor((AccessControlDescriptor) AssetSecurityServices.getInstance()
                        .retrieveAssetAccessControlDescriptors(new AssetIdentifier[] {assets[i].getAssetId()}, session)
                        .getAssociatedObjectForAssetId(assets[i].getAssetId()));
        }
        return assets;
    }

    /** The legacy handle of a stored asset, or null. */
    public static com.privoza.asset.Asset findLegacyAsset(String assetId, SecuritySession session) throws BaseTeamsException {
        Asset asset = assetId == null ? null : AssetServices.getInstance().find(assetId);
        return asset == null ? null : new com.privoza.asset.Asset(asset);
    }

    /** Stores a copy of the asset under this name, made by the session's user. */
    public static com.privoza.asset.Asset duplicateLegacyAsset(String newName, com.privoza.asset.Asset asset, SecuritySession session)
            throws BaseTeamsException {
        Asset copy = AssetServices.getInstance().duplicate(asset.getAsset());
        copy.setImportUserName(session.getLoginName());
        setName(copy, newName);
        return new com.privoza.asset.Asset(copy);
    }

    public static void renameAsset(AssetIdentifier assetId, String newName, SecuritySession session) throws BaseTeamsException {
        Asset asset = AssetServices.getInstance().find(assetId.asString());
        if (asset == null)
            throw new BaseTeamsException("message.error.asset.notfound", "No asset " + assetId.asString());
        setName(asset, newName);
    }

    private static void setName(Asset asset, String name) {
        List<Object> values = asset.getValues(MetadataFieldConstants.METADATA_FIELD_ID__ASSET_NAME);
        synchronized (asset) {
            values.clear();
            values.add(name);
        }
    }
}
