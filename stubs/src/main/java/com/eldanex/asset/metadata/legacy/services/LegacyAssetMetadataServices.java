/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.metadata.legacy.services;

import java.util.HashMap;
import java.util.Map;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;

import ttsg_teams.admin.security.TSecCtx;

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

    /** Legacy model id to model id, for every model. */
    public Map<Integer, TeamsIdentifier> retrieveLegacyIdToModelIdMap(SecuritySession session) throws BaseTeamsException {
        Map<Integer, TeamsIdentifier> map = new java.util.HashMap<Integer, TeamsIdentifier>();
        for (Map<String, String> model : com.eldanex.metadata.services.MetadataServices.getInstance().records("metadataModel"))
            map.put(Integer.valueOf(model.get("legacyId")), new TeamsIdentifier(model.get("id")));
        return map;
    }

    /** The metadata profiles (the assets kept as import templates) that are not deleted. */
    public ttsg_teams.uoi.engine.Shortcut[] retrieveAllShortcuts(TSecCtx ctx) throws BaseTeamsException {
        java.util.List<ttsg_teams.uoi.engine.Shortcut> shortcuts = new java.util.ArrayList<ttsg_teams.uoi.engine.Shortcut>();
        for (String id : com.eldanex.asset.imprt.services.AssetImportServices.getInstance().retrieveImportTemplateIds()) {
            com.eldanex.asset.Asset asset = com.eldanex.asset.services.AssetServices.getInstance().find(id);
            if (asset != null && !asset.isDeleted())
                shortcuts.add(new ttsg_teams.uoi.engine.Shortcut(id, asset.getName(),
                        String.valueOf(asset.getValue(com.eldanex.common.MetadataFieldConstants.METADATA_FIELD_ID__MODEL))));
        }
        return shortcuts.toArray(new ttsg_teams.uoi.engine.Shortcut[shortcuts.size()]);
    }

    /** The content data of the assets that exist. */
    public ttsg_teams.uoi.engine.UoiContentData[] getUoiContentData(com.eldanex.asset.AssetIdentifier[] assetIds, SecuritySession session)
            throws BaseTeamsException {
        java.util.List<ttsg_teams.uoi.engine.UoiContentData> data = new java.util.ArrayList<ttsg_teams.uoi.engine.UoiContentData>();
        for (com.eldanex.asset.AssetIdentifier id : assetIds)
            if (com.eldanex.asset.services.AssetServices.getInstance().find(id.asString()) != null)
                data.add(new ttsg_teams.uoi.engine.UoiContentData(id.asString()));
        return data.toArray(new ttsg_teams.uoi.engine.UoiContentData[data.size()]);
    }
}
