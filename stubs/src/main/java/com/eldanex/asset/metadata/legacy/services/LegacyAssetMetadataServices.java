/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.metadata.legacy.services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdMap;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.security.services.AssetSecurityServices;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.AccessControlDescriptor;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.uoi.engine.Shortcut;
import ttsg_teams.uoi.engine.UoiContentData;
import ttsg_teams.uoi.engine.UoiMetaCommonFields;
import ttsg_teams.bulkedit.engine.BulkEditEngine;
import ttsg_teams.bulkedit.engine.BulkEditStatus;
import ttsg_teams.bulkedit.engine.PropertyRules;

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

    /** The metadata of these assets, as the asset engine of the session gives it. */
    public ttsg_teams.uoi.engine.UoiMetaFields[] getUoiMetadataFieldsForIds(ttsg_teams.uoi.engine.AssetsAndFields request, TSecCtx ctx)
            throws ttsg_teams.uoi.engine.TUoiException {
        return new ttsg_teams.uoi.engine.UoiEngine(ctx).getUoiMetadataFieldsForIds(request);
    }

    /**
     * The shortcuts: the assets (not deleted) of content type SHORTCUT, with what the user may do
     * with each (edit needs metadata and membership edit, delete the delete permission).
     */
    public Shortcut[] retrieveAllShortcuts(TSecCtx ctx) throws BaseTeamsException {
        List<Asset> assets = new ArrayList<Asset>();
        for (Asset asset : AssetServices.getInstance().all())
            if (!asset.isDeleted() && "SHORTCUT".equals(asset.getContentType()))
                assets.add(asset);
        AssetIdentifier[] ids = new AssetIdentifier[assets.size()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = assets.get(i).getAssetId();
        AssetIdMap access = AssetSecurityServices.getInstance().retrieveAssetAccessControlDescriptors(ids, new SecuritySession(ctx));
        Shortcut[] shortcuts = new Shortcut[assets.size()];
        for (int i = 0; i < shortcuts.length; i++) {
            Asset asset = assets.get(i);
            AccessControlDescriptor acd = (AccessControlDescriptor) access.getAssociatedObjectForAssetId(ids[i]);
            String date = asset.getDateCreated() == null ? null : asset.getDateCreated().toString();
            Object model = asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__MODEL);
            shortcuts[i] = new Shortcut(asset.getAssetId().asString(), asset.getName(), model == null ? null : model.toString(), asset.getImportUserName(), date, date,
                    acd.hasPermission("text.securityPolicy.permission.MetaDataEditPermission")
                            && acd.hasPermission("text.securityPolicy.permission.MembershipEditPermission"),
                    acd.hasPermission("text.securityPolicy.permission.DeleteAssetPermission"));
        }
        return shortcuts;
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

    /** Applies the rules to each asset (see BulkEditEngine); the status counts the assets changed and not. */
    public BulkEditStatus performBulkEdit(AssetIdentifier[] assetIds, PropertyRules rules, SecuritySession session)
            throws BaseTeamsException {
        return new BulkEditEngine(session.getTSecCtx()).performBulkEdit(assetIds, rules);
    }

    /** Legacy model id to model id, for every model. */
    public Map<Integer, TeamsIdentifier> retrieveLegacyIdToModelIdMap(SecuritySession session) throws BaseTeamsException {
        Map<Integer, TeamsIdentifier> map = new java.util.HashMap<Integer, TeamsIdentifier>();
        for (Map<String, String> model : com.eldanex.metadata.services.MetadataServices.getInstance().records("metadataModel"))
            map.put(Integer.valueOf(model.get("legacyId")), new TeamsIdentifier(model.get("id")));
        return map;
    }

}
