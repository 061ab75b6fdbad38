/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.app.asset.helper;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.security.services.AssetSecurityServices;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.privoza.asset.AssetFactory;

import ttsg_teams.common.common.TeamsException;

/** Asset operations of the application layer over the asset store: find, retrieve, rename, duplicate. */
public class AssetHelper {
    public static com.privoza.asset.Asset findLegacyAsset(String assetId, SecuritySession session) throws BaseTeamsException {
        try {
            com.privoza.asset.Asset asset = AssetFactory.getAssetFactory().findAsset(com.privoza.asset.AssetIdentifier.fromString(assetId), session.getTSecCtx());
            if (asset == null)
                throw new BaseTeamsException("message.error.asset.not-found", "No asset with id " + assetId, assetId);
            return asset;
        } catch (TeamsException e) {
            throw new BaseTeamsException("message.error.asset.not-found", e.getMessage(), e);
        }
    }

    /** The stored assets with these ids, each with the session's access to it. */
    public static Asset[] retrieveAssets(String[] assetIds, boolean loadContent, boolean loadRenditions, boolean loadHistory,
            SecuritySession session) throws BaseTeamsException {
        Asset[] assets = new Asset[assetIds.length];
        for (int i = 0; i < assets.length; i++) {
            AssetIdentifier id = new AssetIdentifier(assetIds[i]);
            assets[i] = new Asset(AssetServices.getInstance().retrieveAsset(id, null, session),
                    AssetSecurityServices.getInstance().retrieveAssetAccessControlDescriptor(id, session));
        }
        return assets;
    }

    public static void renameAsset(AssetIdentifier assetId, String name, SecuritySession session) throws BaseTeamsException {
        AssetServices.getInstance().setValue(AssetServices.getInstance().retrieveAsset(assetId, null, session),
                MetadataFieldConstants.METADATA_FIELD_ID__ASSET_NAME, name);
    }

    /** A copy of the asset (values, user groups, vocabulary terms) under a new name, made by the session's user. */
    public static com.privoza.asset.Asset duplicateLegacyAsset(String name, com.privoza.asset.Asset legacy, SecuritySession session)
            throws BaseTeamsException {
        Asset source = AssetServices.getInstance().retrieveAsset(new AssetIdentifier(legacy.getId().getAssetId()), null, session);
        Asset copy = AssetServices.getInstance().duplicate(source);
        copy.setImportUserName(session.getLoginName());
        renameAsset(copy.getAssetId(), name, session);
        return findLegacyAsset(copy.getAssetId().asString(), session);
    }
    private AssetHelper() {
    }
}
