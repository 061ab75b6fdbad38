/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.DomainValue;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserIdentifier;
import com.eldanex.user.services.UserServices;
import com.eldanex.security.AccessControlDescriptor;
import com.eldanex.content.ContentInfo;

/** An asset of the server's store (AssetServices): its metadata values, field by field, and its states. */
public class Asset implements Serializable {
    private final AssetIdentifier assetId;
    private final Map<TeamsIdentifier, List<Object>> values;
    private String contentState = "NORMAL";
    private boolean deleted;
    private String contentLockUserId;
    private Date contentLockDate;
    private String assetState = "NORMAL";
    private String assetLockUserId;
    private Date assetLockDate;
    private String deletionUserId;
    private Date deletionDate;

    private AccessControlDescriptor accessControlDescriptor;

    public Asset(AssetIdentifier assetId) {
        this.assetId = assetId;
        this.values = new LinkedHashMap<TeamsIdentifier, List<Object>>();
        this.userGroups = new ArrayList<String>();
        this.termNodes = new ArrayList<Integer>();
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

    /** NORMAL, LOCKED (checked out) or, while the asset is in the recycle bin, DELETED. */
    public String getContentState() {
        return deleted ? "DELETED" : contentState;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /** Deletes to (true) or restores from (false) the recycle bin, noting who deleted it and when. */
    public void setDeleted(boolean deleted, String userId) {
        this.deleted = deleted;
        deletionUserId = deleted ? userId : null;
        deletionDate = deleted ? new Date() : null;
        AssetServices.writeStateRow(assetId.asString(), this);
    }

    /** Takes (a user id) or releases (null) the content lock of a check-out. */
    public void setContentLock(String userId) {
        contentState = userId == null ? "NORMAL" : "LOCKED";
        contentLockUserId = userId;
        contentLockDate = userId == null ? null : new Date();
        AssetServices.writeStateRow(assetId.asString(), this);
    }

    /** Takes (a user id) or releases (null) the metadata lock of an edit. */
    public void setMetadataLock(String userId) {
        assetState = userId == null ? "NORMAL" : "LOCKED";
        assetLockUserId = userId;
        assetLockDate = userId == null ? null : new Date();
        AssetServices.writeStateRow(assetId.asString(), this);
    }

    /** LOCKED while the metadata is locked, else NORMAL. */
    public String getAssetState() {
        return assetState;
    }

    public UserIdentifier getContentLockStateUserId() {
        return contentLockUserId == null ? null : new UserIdentifier(contentLockUserId);
    }

    public String getContentLockStateUserName() {
        return loginName(contentLockUserId);
    }

    public Date getContentLockStateLastUpdateDate() {
        return contentLockDate;
    }

    public UserIdentifier getAssetLockStateUserId() {
        return assetLockUserId == null ? null : new UserIdentifier(assetLockUserId);
    }

    public String getMetadataLockStateUserName() {
        return loginName(assetLockUserId);
    }

    public Date getAssetLockStateLastUpdateDate() {
        return assetLockDate;
    }

    public String getDeletionStateUserId() {
        return deletionUserId;
    }

    public String getDeletionStateUserName() {
        return loginName(deletionUserId);
    }

    public Date getDeletionStateLastUpdateDate() {
        return deletionDate;
    }

    /** The asset's own thumbnail (its path), or null when it has none. */
    public Object getThumbnailContentId() {
        return getValue(MetadataFieldConstants.METADATA_FIELD_ID__THUMBNAIL_PATH);
    }

    /** The kind of object: every asset of the store is a plain asset, none a container. */
    public String getDataType() {
        return "ASSET";
    }

    /** The date the asset came in (its import date). */
    public Date getDateCreated() {
        return (Date) getValue(MetadataFieldConstants.METADATA_FIELD_ID__IMPORT_DATE);
    }

    private static String loginName(String userId) {
        TeamsUser user = userId == null ? null : UserServices.getInstance().findUser(userId);
        return user == null ? userId : user.getLoginName();
    }

    /** A view of a stored asset (sharing its values, with its states) and the access a session has to it. */
    public Asset(Asset stored, AccessControlDescriptor accessControlDescriptor) {
        this.assetId = stored.assetId;
        this.values = stored.values;
        this.userGroups = stored.userGroups;
        this.termNodes = stored.termNodes;
        this.contentState = stored.contentState;
        this.deleted = stored.deleted;
        this.contentLockUserId = stored.contentLockUserId;
        this.contentLockDate = stored.contentLockDate;
        this.assetState = stored.assetState;
        this.assetLockUserId = stored.assetLockUserId;
        this.assetLockDate = stored.assetLockDate;
        this.deletionUserId = stored.deletionUserId;
        this.deletionDate = stored.deletionDate;
        this.masterContentInfo = stored.masterContentInfo;
        this.accessControlDescriptor = accessControlDescriptor;
    }

    public AccessControlDescriptor getAccessControlDescriptor() {
        return accessControlDescriptor;
    }

    /** The login of the user who imported the asset (its IMPORT USER field), or null. */
    public String getImportUserName() {
        Object user = getValue(IMPORT_USER);
        return user == null ? null : user.toString();
    }
    private static final TeamsIdentifier IMPORT_USER = new TeamsIdentifier("ELDANEX.FIELD.IMPORT USER");
    private final List<String> userGroups;
    private final List<Integer> termNodes;

    /** The ids of the user groups the asset is kept for (an import template's groups). */
    public List<String> getUserGroups() {
        return userGroups;
    }

    /** The vocabulary nodes (term ids) the asset is classified under. */
    public List<Integer> getTermNodes() {
        return termNodes;
    }

    public synchronized void setImportUserName(String importUserName) {
        getValues(IMPORT_USER).clear();
        getValues(IMPORT_USER).add(importUserName);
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
    private ContentInfo masterContentInfo;

    /** An asset not stored yet (one an import job brings in). */
    public Asset() {
        this(null);
    }

    /** The user who checked the content out (holds its content lock), or null. */
    public String getContentStateUserId() {
        return contentLockUserId;
    }

    /** The master content file in the content store, or null. */
    public ContentInfo getMasterContentInfo() {
        return masterContentInfo;
    }

    public void setMasterContentInfo(ContentInfo masterContentInfo) {
        this.masterContentInfo = masterContentInfo;
    }
}
