/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.DomainValue;

/** An asset of the server's store (AssetServices): its metadata values, field by field, and its states. */
public class Asset implements Serializable {
    private final AssetIdentifier assetId;
    private final Map<TeamsIdentifier, List<Object>> values = new LinkedHashMap<TeamsIdentifier, List<Object>>();
    private String contentState = "NORMAL";
    private boolean deleted;

    public Asset(AssetIdentifier assetId) {
        this.assetId = assetId;
    }

    public AssetIdentifier getAssetId() {
        return assetId;
    }

    /** The values of a field: one for a scalar field, one per row for a table field. */
    public synchronized List<Object> getValues(TeamsIdentifier fieldId) {
        List<Object> list = values.get(fieldId);
        if (list == null) {
            list = new ArrayList<Object>();
            values.put(fieldId, list);
        }
        return list;
    }

    public Object getValue(TeamsIdentifier fieldId) {
        List<Object> list = getValues(fieldId);
        return list.isEmpty() ? null : list.get(0);
    }

    public String getName() {
        return (String) getValue(MetadataFieldConstants.METADATA_FIELD_ID__ASSET_NAME);
    }

    public String getContentType() {
        Object type = getValue(MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_TYPE);
        return type instanceof DomainValue ? String.valueOf(((DomainValue) type).getFieldValue()) : (String) type;
    }

    /** The size in bytes of the master content file (0 when there is none). */
    public long getContentSize() {
        Object path = getValue(MetadataFieldConstants.METADATA_FIELD_ID__HIRES_PATH);
        if (path == null)
            path = getValue(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_HI_RES_LOC);
        return path == null ? 0 : new java.io.File(com.eldanex.common.SystemProperty.getTeamsHome(), path.toString()).length();
    }

    public String getContentState() {
        return contentState;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
