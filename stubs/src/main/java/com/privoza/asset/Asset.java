/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.asset;

import java.io.Serializable;
import java.util.Enumeration;

import com.eldanex.asset.services.AssetServices;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.services.MetadataServices;
import com.privoza.meta.Property;
import com.privoza.meta.PropertyList;
import com.privoza.meta.ScalarProperty;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/** Legacy API view of a stored asset (com.eldanex.asset.Asset of AssetServices). */
public class Asset implements Serializable {
    private final AssetIdentifier id;
    private final TSecCtx ctx;

    Asset(AssetIdentifier id, TSecCtx ctx) {
        this.id = id;
        this.ctx = ctx;
    }

    public AssetIdentifier getId() {
        return id;
    }

    public TSecCtx getTSecCtx() {
        return ctx;
    }

    /**
     * The asset's values of these properties, each named by its field's name or by its field id
     * without the "ELDANEX.FIELD." prefix (e.g. "Asset Name").
     */
    public PropertyList retrieveModelProperties(String[] names) throws TeamsException {
        com.eldanex.asset.Asset asset = AssetServices.getInstance().find(id.getAssetId());
        if (asset == null)
            throw new TeamsException("No asset with id " + id);
        PropertyList list = new PropertyList();
        for (String name : names)
            for (java.util.Map<String, String> field : MetadataServices.getInstance().records("metadataField"))
                if (name.equalsIgnoreCase(field.get("name")) || name.equalsIgnoreCase(field.get("id").replaceFirst("^ELDANEX\\.FIELD\\.", ""))) {
                    Object value = asset.getValue(new TeamsIdentifier(field.get("id")));
                    java.util.Map<String, String> named = new java.util.HashMap<String, String>(field);
                    named.put("name", name);
                    ScalarProperty property = new ScalarProperty(named);
                    property.setValue(value == null ? null : new com.eldanex.metadata.MetadataValue(value).getStringValue());
                    list.addProperty(property);
                    break;
                }
        return list;
    }
}
