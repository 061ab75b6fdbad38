/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.content.ContentInfo;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.DomainValue;

/** An asset of the server's store (AssetServices): its metadata values, field by field, and its states. */
public class Asset implements Serializable {
    private final AssetIdentifier assetId;
    private final Map<TeamsIdentifier, List<Object>> values = new LinkedHashMap<TeamsIdentifier, List<Object>>();
    private String contentState = "NORMAL";
    private boolean deleted;
    private String contentStateUserId;
    private java.util.Date contentStateDate;
    private ContentInfo masterContentInfo;
    private String importUserName;
    private final List<Integer> termNodes = new ArrayList<Integer>();
    private final List<String> userGroups = new ArrayList<String>();
    private com.eldanex.security.AccessControlDescriptor accessControlDescriptor;

    public Asset(AssetIdentifier assetId) {
        this.assetId = assetId;
    }

    /** An asset not stored yet (one an import job brings in). */
    public Asset() {
        this(null);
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

    /** The user who set the content state (who checked the content out), or null. */
    public String getContentStateUserId() {
        return contentStateUserId;
    }

    public java.util.Date getContentStateDate() {
        return contentStateDate;
    }

    /** Sets the content state (NORMAL, LOCKED...) by this user, now. */
    public synchronized void setContentState(String contentState, String userId) {
        this.contentState = contentState;
        this.contentStateUserId = userId;
        this.contentStateDate = new java.util.Date();
    }

    /** The master content file in the content store, or null. */
    public ContentInfo getMasterContentInfo() {
        return masterContentInfo;
    }

    public void setMasterContentInfo(ContentInfo masterContentInfo) {
        this.masterContentInfo = masterContentInfo;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /** The login name of the user who imported the asset. */
    public String getImportUserName() {
        return importUserName;
    }

    public void setImportUserName(String importUserName) {
        this.importUserName = importUserName;
    }

    /** What the session that retrieved this asset may do with it (see AssetHelper), or null. */
    public com.eldanex.security.AccessControlDescriptor getAccessControlDescriptor() {
        return accessControlDescriptor;
    }

    /** This asset as one session sees it: the same values and states, with that session's access. */
    public Asset withAccessControlDescriptor(com.eldanex.security.AccessControlDescriptor descriptor) {
        Asset view = new Asset(assetId);
        view.values.putAll(values);
        view.contentState = contentState;
        view.deleted = deleted;
        view.contentStateUserId = contentStateUserId;
        view.contentStateDate = contentStateDate;
        view.masterContentInfo = masterContentInfo;
        view.importUserName = importUserName;
        view.accessControlDescriptor = descriptor;
        return view;
    }

    /** The vocabulary nodes (terms) assigned to the asset. */
    public List<Integer> getTermNodes() {
        return termNodes;
    }

    /** The user groups the asset is offered to (for a metadata profile). */
    public List<String> getUserGroups() {
        return userGroups;
    }
}
