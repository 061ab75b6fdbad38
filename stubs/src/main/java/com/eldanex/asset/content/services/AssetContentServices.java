/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.content.services;

import java.util.Map;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetContentInfo;
import com.eldanex.asset.AssetIdMap;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.ContentInfo;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;

/** The content of the store's assets: the master file of each, kept by the seed's (first) content manager. */
public class AssetContentServices {
    private static final AssetContentServices instance = new AssetContentServices();

    public static AssetContentServices getInstance() {
        return instance;
    }

    public AssetIdMap retrieveAssetContentInfo(AssetIdentifier[] assetIds, SecuritySession session) throws BaseTeamsException {
        TeamsIdentifier manager = new TeamsIdentifier(ServerSeed.records("contentManager").get(0).get("id"));
        AssetIdMap map = new AssetIdMap();
        for (AssetIdentifier id : assetIds) {
            Asset asset = AssetServices.getInstance().find(id.asString());
            if (asset == null)
                throw new BaseTeamsException("message.error.asset.not-found", "No asset with id " + id);
            Object path = asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__HIRES_PATH);
            if (path == null)
                path = asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_HI_RES_LOC);
            map.put(id, new AssetContentInfo(new ContentInfo(manager, path == null ? null : path.toString())));
        }
        return map;
    }
}
