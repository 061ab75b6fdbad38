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
import com.eldanex.security.AccessControlDescriptor;

/** An asset of the server's store (AssetServices): its metadata values, field by field, and its states. */
public class Asset implements Serializable {
    private final AssetIdentifier assetId;
    private final Map<TeamsIdentifier, List<Object>> values = new LinkedHashMap<TeamsIdentifier, List<Object>>();
    private String contentState = "NORMAL";
    private boolean deleted;
    private final List<String> userGroups = new ArrayList<String>();
    private final List<Integer> termNodes = new ArrayList<Integer>();
    private String importUserName;
    private AccessControlDescriptor accessControlDescriptor;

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

    public String getContentState() {
        return contentState;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /** The ids of the user groups the asset is kept for (an import template's groups). */
    public List<String> getUserGroups() {
        return userGroups;
    }

    /** The vocabulary nodes (term ids) the asset is classified under. */
    public List<Integer> getTermNodes() {
        return termNodes;
    }

    /** The login name of the user who imported (made) the asset. */
    public String getImportUserName() {
        return importUserName;
    }

    public void setImportUserName(String importUserName) {
        this.importUserName = importUserName;
    }

    /** What the user who last retrieved the asset may do with it. */
    public AccessControlDescriptor getAccessControlDescriptor() {
        return accessControlDescriptor;
    }

    public void setAccessControlDescriptor(AccessControlDescriptor accessControlDescriptor) {
        this.accessControlDescriptor = accessControlDescriptor;
    }

    /** A copy of the asset under another id: its values, user groups and vocabulary nodes. */
    public synchronized Asset copy(AssetIdentifier newId) {
        Asset copy = new Asset(newId);
        for (Map.Entry<TeamsIdentifier, List<Object>> entry : values.entrySet())
            copy.getValues(entry.getKey()).addAll(entry.getValue());
        copy.userGroups.addAll(userGroups);
        copy.termNodes.addAll(termNodes);
        return copy;
    }
}
