/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.services;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;

/**
 * The server's asset store: every asset (UOI) by id, in memory. The seed's asset and assetValue
 * records fill it at first use; the legacy engines read and write through it. Result sets are
 * numbered lists of assets: a search's hits or the view of a set.
 */
public class AssetServices {
    private static AssetServices instance;
    private final Map<String, Asset> assets = new LinkedHashMap<String, Asset>();
    private final Map<Long, List<AssetIdentifier>> resultSets = new HashMap<Long, List<AssetIdentifier>>();
    private long lastResultSetId;
    private final Map<String, String> locks = new HashMap<String, String>();

    public static synchronized AssetServices getInstance() {
        if (instance == null) {
            instance = new AssetServices();
            for (Map<String, String> record : ServerSeed.records("asset"))
                instance.assets.put(record.get("id"), new Asset(new AssetIdentifier(record.get("id"))));
            MetadataServices metadata = MetadataServices.getInstance();
            for (Map<String, String> record : ServerSeed.records("assetValue")) {
                Map<String, String> field = metadata.find("metadataField", "id", record.get("field"));
                instance.assets.get(record.get("asset")).getValues(new TeamsIdentifier(record.get("field")))
                        .add(metadata.toValue(field, record.get("value")));
            }
        }
        return instance;
    }

    /** The stored asset with this id, or null. */
    public synchronized Asset find(String assetId) {
        return assets.get(assetId);
    }

    /** All stored assets, in the order they were added. */
    public synchronized List<Asset> all() {
        return new ArrayList<Asset>(assets.values());
    }

    /** Makes and stores a new asset with the next free id. */
    public synchronized Asset createAsset() {
        long id = 1000;
        for (String key : assets.keySet())
            if (key.matches("[0-9]+"))
                id = Math.max(id, Long.parseLong(key));
        Asset asset = new Asset(new AssetIdentifier(String.valueOf(id + 1)));
        assets.put(asset.getAssetId().asString(), asset);
        return asset;
    }

    /**
     * Puts a file in the content store (TEAMS_HOME/content/&lt;asset id&gt;/) as the asset's master
     * content, in place of any earlier one; the MIME type, when null, comes from the file's extension.
     */
    public Asset storeContent(Asset asset, java.io.File file, String mimeType) throws java.io.IOException {
        java.io.File directory = new java.io.File(new java.io.File(com.eldanex.common.SystemProperty.getTeamsHome(), "content"),
                asset.getAssetId().asString());
        org.apache.commons.io.FileUtils.deleteDirectory(directory);
        java.io.File stored = new java.io.File(directory, file.getName());
        org.apache.commons.io.FileUtils.copyFile(file, stored);
        if (mimeType == null) {
            String extension = org.apache.commons.io.FilenameUtils.getExtension(file.getName()).toLowerCase();
            for (Map<String, String> mime : ServerSeed.records("mimeType"))
                if (("," + mime.get("extensions") + ",").contains("," + extension + ","))
                    mimeType = mime.get("name");
        }
        com.eldanex.content.ContentInfo content = new com.eldanex.content.ContentInfo(stored);
        content.setMimeType(mimeType);
        synchronized (asset) {
            asset.setMasterContentInfo(content);
            setValue(asset, com.eldanex.common.MetadataFieldConstants.METADATA_FIELD_ID__HIRES_PATH, stored.getAbsolutePath());
            setValue(asset, com.eldanex.common.MetadataFieldConstants.METADATA_FIELD_ID__MIME_TYPE, mimeType);
            for (Map<String, String> mime : ServerSeed.records("mimeType"))
                if (mime.get("name").equals(mimeType))
                    setValue(asset, com.eldanex.common.MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_TYPE, mime.get("contentType"));
        }
        return asset;
    }

    /** Replaces a field's values by one value given as text (see MetadataServices.toValue); null or "" clears it. */
    public void setValue(Asset asset, TeamsIdentifier fieldId, String text) {
        Map<String, String> field = MetadataServices.getInstance().find("metadataField", "id", fieldId.asString());
        List<Object> values = asset.getValues(fieldId);
        values.clear();
        Object value = field == null ? text : MetadataServices.getInstance().toValue(field, text);
        if (value != null)
            values.add(value);
    }

    /** Keeps a list of assets (a search's hits, a set's view...) as a result set; returns its id. */
    public synchronized TeamsNumberIdentifier createAssetIdResultSet(AssetIdentifier[] assetIds, SecuritySession session)
            throws BaseTeamsException {
        resultSets.put(++lastResultSetId, new ArrayList<AssetIdentifier>(Arrays.asList(assetIds)));
        return new TeamsNumberIdentifier(lastResultSetId);
    }

    /** The assets of a result set, in order, or null when there is no such set. */
    public synchronized List<AssetIdentifier> retrieveResultSet(long resultSetId) {
        return resultSets.get(resultSetId);
    }

    public synchronized void deleteResultSet(long resultSetId) {
        resultSets.remove(resultSetId);
    }

    /** Locks an asset's metadata for editing by a user; false when another user holds the lock or there is no such asset. */
    public synchronized boolean lock(String assetId, String userId) {
        String holder = locks.get(assetId);
        if (assets.get(assetId) == null || (holder != null && !holder.equals(userId)))
            return false;
        locks.put(assetId, userId);
        return true;
    }

    /** Releases a user's metadata lock of an asset; false when the user does not hold it. */
    public synchronized boolean unlock(String assetId, String userId) {
        if (!userId.equals(locks.get(assetId)))
            return false;
        locks.remove(assetId);
        return true;
    }

    /** The id of the user who holds the asset's metadata lock, or null. */
    public synchronized String lockHolder(String assetId) {
        return locks.get(assetId);
    }

    public void lockAsset(AssetIdentifier assetId, SecuritySession session) throws BaseTeamsException {
        if (!lock(assetId.asString(), session.getTSecCtx().getUserId()))
            throw new BaseTeamsException("message.error.asset.lock", "The asset " + assetId.asString() + " is locked or missing.");
    }

    public void unlockAsset(AssetIdentifier assetId, SecuritySession session) throws BaseTeamsException {
        if (!unlock(assetId.asString(), session.getTSecCtx().getUserId()))
            throw new BaseTeamsException("message.error.asset.unlock", "The asset " + assetId.asString() + " is not locked by you.");
    }
}
