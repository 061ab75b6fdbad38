/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.metadata.legacy.services;

import java.util.HashMap;
import java.util.Map;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.uoi.engine.Shortcut;
import ttsg_teams.uoi.engine.UoiContentData;
import ttsg_teams.uoi.engine.UoiMetaCommonFields;

/** Maps the fields' ids to the legacy (int) ids the old engines use, from the metadata model. */
public class LegacyAssetMetadataServices {
    private static final LegacyAssetMetadataServices instance = new LegacyAssetMetadataServices();

    public static LegacyAssetMetadataServices getInstance() {
        return instance;
    }

    /** Field id to legacy field id, for the fields of one model (by legacy model id). */
    public Map<TeamsIdentifier, Integer> getMetadataFieldIdToLegacyIdMapForModel(Integer legacyModelId, TSecCtx ctx)
            throws BaseTeamsException {
        Map<TeamsIdentifier, Integer> map = new HashMap<TeamsIdentifier, Integer>();
        for (Map<String, String> field : MetadataServices.getInstance().retrieveModelFields(legacyModelId.intValue()))
            map.put(new TeamsIdentifier(field.get("id")), Integer.valueOf(field.get("legacyId")));
        return map;
    }

    /** Legacy field id to field id, for every field. */
    public Map<Integer, TeamsIdentifier> retrieveLegacyIdToFieldIdMap(SecuritySession session) throws BaseTeamsException {
        Map<Integer, TeamsIdentifier> map = new HashMap<Integer, TeamsIdentifier>();
        for (Map<String, String> field : MetadataServices.getInstance().records("metadataField"))
            map.put(Integer.valueOf(field.get("legacyId")), new TeamsIdentifier(field.get("id")));
        return map;
    }

    /** The content data (master file) of each stored asset, in the order asked; missing assets are left out. */
    public UoiContentData[] getUoiContentData(AssetIdentifier[] assetIds, SecuritySession session) throws BaseTeamsException {
        java.util.List<UoiContentData> data = new java.util.ArrayList<UoiContentData>();
        for (AssetIdentifier assetId : assetIds) {
            Asset asset = AssetServices.getInstance().find(assetId.asString());
            if (asset != null)
                data.add(new UoiContentData(assetId.asString(), UoiMetaCommonFields.of(asset, null).getMasterFields()));
        }
        return data.toArray(new UoiContentData[data.size()]);
    }

    /** The shortcuts (metadata profiles): the seed's shortcut records whose asset is stored. */
    public Shortcut[] retrieveAllShortcuts(TSecCtx ctx) throws BaseTeamsException {
        java.util.List<Shortcut> shortcuts = new java.util.ArrayList<Shortcut>();
        for (Map<String, String> shortcut : com.eldanex.common.ServerSeed.records("shortcut"))
            if (AssetServices.getInstance().find(shortcut.get("asset")) != null)
                shortcuts.add(new Shortcut(shortcut.get("asset"), shortcut.get("name"), shortcut.get("model")));
        return shortcuts.toArray(new Shortcut[shortcuts.size()]);
    }
}
