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

    /** The legacy handle of a stored asset, or null. */
    public static com.privoza.asset.Asset findLegacyAsset(String assetId, SecuritySession session) throws BaseTeamsException {
        Asset asset = assetId == null ? null : AssetServices.getInstance().find(assetId);
        return asset == null ? null : new com.privoza.asset.Asset(asset);
    }

    /** Stores a copy of the asset (its values, policies, terms and user groups) under this name, made by the session's user. */
    public static com.privoza.asset.Asset duplicateLegacyAsset(String newName, com.privoza.asset.Asset asset, SecuritySession session)
            throws BaseTeamsException {
        Asset source = asset.getAsset();
        Asset copy = AssetServices.getInstance().createAsset();
        synchronized (source) {
            for (java.util.Map<String, String> field : com.eldanex.metadata.services.MetadataServices.getInstance().records("metadataField")) {
                com.eldanex.entity.TeamsIdentifier id = new com.eldanex.entity.TeamsIdentifier(field.get("id"));
                copy.getValues(id).addAll(source.getValues(id));
            }
            copy.getTermNodes().addAll(source.getTermNodes());
            copy.getUserGroups().addAll(source.getUserGroups());
        }
        copy.setImportUserName(session.getLoginName());
        renameAsset(copy.getAssetId(), newName, session);
        return new com.privoza.asset.Asset(copy);
    }

    public static void renameAsset(AssetIdentifier assetId, String newName, SecuritySession session) throws BaseTeamsException {
        Asset asset = AssetServices.getInstance().find(assetId.asString());
        if (asset == null)
            throw new BaseTeamsException("message.error.asset.notfound", "No asset " + assetId.asString());
        synchronized (asset) {
            AssetServices.getInstance().setValue(asset, com.eldanex.common.MetadataFieldConstants.METADATA_FIELD_ID__ASSET_NAME, newName);
        }
    }
}
