/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.metadata.legacy.services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.bulkedit.engine.BulkEditEngine;
import ttsg_teams.bulkedit.engine.BulkEditStatus;
import ttsg_teams.bulkedit.engine.PropertyRules;
import ttsg_teams.uoi.engine.Shortcut;
import ttsg_teams.uoi.engine.UoiContentData;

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

    /** A shortcut for every asset of content type SHORTCUT (a metadata profile) that is not deleted, in store order. */
    public Shortcut[] retrieveAllShortcuts(TSecCtx ctx) throws BaseTeamsException {
        List<Shortcut> shortcuts = new ArrayList<Shortcut>();
        for (Asset asset : AssetServices.getInstance().all())
            if ("SHORTCUT".equals(asset.getContentType()) && !asset.isDeleted()) {
                Object model = asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__MODEL);
                shortcuts.add(new Shortcut(asset.getAssetId().asString(), asset.getName(),
                        model == null ? null : model.toString(), asset.getImportUserName()));
            }
        return shortcuts.toArray(new Shortcut[shortcuts.size()]);
    }

    public UoiContentData[] getUoiContentData(AssetIdentifier[] assetIds, SecuritySession session) throws BaseTeamsException {
        UoiContentData[] data = new UoiContentData[assetIds.length];
        for (int i = 0; i < data.length; i++)
            data[i] = new UoiContentData(assetIds[i].asString());
        return data;
    }

    /** Applies the rules to each asset (see BulkEditEngine); the status counts the assets changed and not. */
    public BulkEditStatus performBulkEdit(AssetIdentifier[] assetIds, PropertyRules rules, SecuritySession session)
            throws BaseTeamsException {
        return new BulkEditEngine(session.getTSecCtx()).performBulkEdit(assetIds, rules);
    }
}
