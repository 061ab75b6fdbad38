/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.content.services;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetContentInfo;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.ContentInfo;
import com.eldanex.content.RenditionContentInfo;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.asset.AssetIdMap;

/**
 * The content files of the assets: the master (HIRES PATH), thumbnail (THUMBNAIL PATH) and preview
 * (SCREENRES PATH) files, kept under the server home.
 */
public class AssetContentServices {
    private static final AssetContentServices instance = new AssetContentServices();

    public static AssetContentServices getInstance() {
        return instance;
    }

    private Asset asset(AssetIdentifier assetId) throws BaseTeamsException {
        Asset asset = AssetServices.getInstance().find(assetId.asString());
        if (asset == null || asset.isDeleted())
            throw new BaseTeamsException("message.error.asset.not-found", "No asset with id " + assetId, assetId);
        return asset;
    }

    public AssetContentInfo retrieveAssetContent(AssetIdentifier assetId, AssetContentLoadRequest request,
            TeamsIdentifier contentManagerId, SecuritySession session) throws BaseTeamsException {
        Asset asset = asset(assetId);
        if (!request.isLoadMasterContent())
            return new AssetContentInfo(null);
        return new AssetContentInfo(ContentInfo.forPath((String) asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__HIRES_PATH),
                (String) asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__MIME_TYPE)));
    }

    public RenditionContentInfo retrieveRenditionContent(AssetIdentifier assetId, RenditionLoadRequest request,
            TeamsIdentifier contentManagerId, SecuritySession session) throws BaseTeamsException {
        Asset asset = asset(assetId);
        return new RenditionContentInfo(
                request.isLoadThumbnail() ? ContentInfo.forPath((String) asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__THUMBNAIL_PATH), null) : null,
                request.isLoadPreview() ? ContentInfo.forPath((String) asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__SCREENRES_PATH), null) : null);
    }

    /** The master content of each asset (a content without a file for an asset that has none). */
    public AssetIdMap retrieveAssetContentInfo(AssetIdentifier[] assetIds, SecuritySession session) throws BaseTeamsException {
        AssetContentLoadRequest request = new AssetContentLoadRequest();
        request.setLoadMasterContent(true);
        AssetIdMap map = new AssetIdMap();
        for (AssetIdentifier id : assetIds) {
            ContentInfo master = retrieveAssetContent(id, request, null, session).getMasterContent();
            map.put(id, new AssetContentInfo(master == null ? new ContentInfo() : master));
        }
        return map;
    }
}
