/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.metadata.services;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataCollection;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.MetadataValue;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;

/** Reads assets' metadata from the asset store, shaped by the metadata model. */
public class AssetMetadataServices {
    private static final AssetMetadataServices instance = new AssetMetadataServices();

    public static AssetMetadataServices getInstance() {
        return instance;
    }

    /** One collection per asset, in the order asked, holding the fields asked for that the model knows. */
    public MetadataCollection[] retrieveMetadataForAssets(AssetIdentifier[] assetIds, TeamsIdentifier[] fieldIds,
            String locale, SecuritySession session) throws BaseTeamsException {
        MetadataCollection[] result = new MetadataCollection[assetIds.length];
        for (int i = 0; i < assetIds.length; i++) {
            Asset asset = AssetServices.getInstance().find(assetIds[i].asString());
            if (asset == null)
                throw new BaseTeamsException("message.error.asset.not-found", "No asset with id " + assetIds[i]);
            List<MetadataField> fields = new ArrayList<MetadataField>();
            for (TeamsIdentifier fieldId : fieldIds) {
                if (fieldId.equals(com.eldanex.common.MetadataFieldConstants.METADATA_FIELD_ID__ASSET_ID)) {
                    Map<String, String> id = new java.util.HashMap<String, String>();
                    id.put("id", fieldId.asString());
                    id.put("name", "Asset ID");
                    id.put("type", "CHAR");
                    fields.add(new MetadataField(id, new MetadataValue(asset.getAssetId().asString())));
                    continue;
                }
                Map<String, String> definition = MetadataServices.getInstance().find("metadataField", "id", fieldId.asString());
                if (definition == null)
                    continue;
                if (definition.get("table") != null) {
                    List<MetadataValue> rows = new ArrayList<MetadataValue>();
                    for (Object value : asset.getValues(fieldId))
                        rows.add(new MetadataValue(value));
                    fields.add(new MetadataTableField(definition, rows));
                } else
                    fields.add(new MetadataField(definition, new MetadataValue(asset.getValue(fieldId))));
            }
            result[i] = new MetadataCollection(fields);
        }
        return result;
    }

    /** One field of an asset with its value; a field the model doesn't know holds no value. */
    public MetadataField retrieveMetadataFieldForAsset(AssetIdentifier assetId, TeamsIdentifier fieldId, SecuritySession session)
            throws BaseTeamsException {
        Asset asset = AssetServices.getInstance().find(assetId.asString());
        if (asset == null)
            throw new BaseTeamsException("message.error.asset.not-found", "No asset with id " + assetId);
        Map<String, String> definition = MetadataServices.getInstance().find("metadataField", "id", fieldId.asString());
        if (definition == null)
            definition = java.util.Collections.singletonMap("id", fieldId.asString());
        return new MetadataField(definition, new MetadataValue(asset.getValue(fieldId)));
    }
}
