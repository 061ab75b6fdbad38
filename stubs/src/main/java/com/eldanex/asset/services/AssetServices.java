/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.services;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.AssetUnlockCriteria;
import com.eldanex.asset.BulkAssetResult;
import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;

import ttsg_teams.admin.security.SecDbConnector;
import ttsg_teams.common.common.TeamsException;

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
            for (Map<String, String> record : ServerSeed.records("assetUserGroups"))
                instance.assets.get(record.get("asset")).getUserGroups().addAll(Arrays.asList(record.get("groups").split(",")));
            for (Map<String, String> record : ServerSeed.records("termAsset"))
                instance.assets.get(record.get("asset")).getTermNodes().add(Integer.valueOf(record.get("term")));
            for (Map<String, String> record : ServerSeed.records("assetImportUser"))
                instance.assets.get(record.get("asset")).setImportUserName(record.get("login"));
            for (Map<String, String> record : ServerSeed.records("assetLock"))
                if ("metadata".equals(record.get("kind")))
                    instance.assets.get(record.get("asset")).setMetadataLock(record.get("user"));
                else
                    instance.assets.get(record.get("asset")).setContentLock(record.get("user"));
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

    /** The stored assets with these ids, in order (null for an unknown id). */
    public synchronized Asset[] retrieveAssets(RetrieveAssetsCriteria criteria, AssetDataLoadRequest request, SecuritySession session)
            throws BaseTeamsException {
        AssetIdentifier[] ids = criteria.getAssetIds();
        Asset[] found = new Asset[ids.length];
        for (int i = 0; i < ids.length; i++)
            found[i] = assets.get(ids[i].asString());
        return found;
    }

    /**
     * Takes the metadata lock of each asset for the session's user; an asset that is missing or
     * locked by another user fails.
     */
    public synchronized BulkAssetResult lockAssets(AssetIdentifier[] assetIds, SecuritySession session) throws BaseTeamsException {
        BulkAssetResult result = new BulkAssetResult();
        for (AssetIdentifier assetId : assetIds)
            if (lock(assetId.asString(), session.getUserId().asString()))
                result.addSuccess(assetId);
            else
                result.addFailure(assetId);
        return result;
    }

    /** Releases the metadata locks the session's user holds on these assets. */
    public synchronized BulkAssetResult unlockAssets(AssetIdentifier[] assetIds, SecuritySession session) throws BaseTeamsException {
        BulkAssetResult result = new BulkAssetResult();
        for (AssetIdentifier assetId : assetIds)
            if (unlock(assetId.asString(), session.getUserId().asString()))
                result.addSuccess(assetId);
            else
                result.addFailure(assetId);
        return result;
    }

    /** The user id of the holder of the asset's metadata lock, or null. */
    public synchronized String retrieveLockHolder(AssetIdentifier assetId) {
        Asset asset = assets.get(assetId.asString());
        return asset == null || asset.getAssetLockStateUserId() == null ? null : asset.getAssetLockStateUserId().asString();
    }

    /**
     * Releases the content and metadata locks of the criteria's assets (or of all assets): the
     * session user's own, and other users' when the criteria allows it. A lock that may not be
     * released marks its asset as failed.
     */
    public synchronized BulkAssetResult releaseLocksonAssetsBasedOnCriteria(AssetUnlockCriteria criteria, SecuritySession session)
            throws BaseTeamsException {
        BulkAssetResult result = new BulkAssetResult();
        boolean all = criteria.getunlock_criteria() == AssetUnlockCriteria.UNLOCK_CRITIERIA.ALL;
        List<Asset> chosen = new ArrayList<Asset>();
        if (all)
            chosen.addAll(assets.values());
        else
            for (AssetIdentifier id : criteria.getAssetIdList())
                chosen.add(existing(id));
        for (Asset asset : chosen) {
            boolean mayContent = criteria.isUnLockAssetsLockedByOtherUsers() || session.getUserId().equals(asset.getContentLockStateUserId());
            boolean mayMetadata = criteria.isUnLockAssetsLockedByOtherUsers() || session.getUserId().equals(asset.getAssetLockStateUserId());
            if ("LOCKED".equals(asset.getContentState()) && mayContent)
                asset.setContentLock(null);
            if ("LOCKED".equals(asset.getAssetState()) && mayMetadata)
                asset.setMetadataLock(null);
            if (!all && ("LOCKED".equals(asset.getContentState()) || "LOCKED".equals(asset.getAssetState())))
                result.addFailure(asset.getAssetId());
        }
        return result;
    }

    /** Deletes the assets to the recycle bin; fails (deleting none) if another user has one locked. */
    public synchronized void deleteAssets(List<AssetIdentifier> assetIds, SecuritySession session) throws BaseTeamsException {
        for (AssetIdentifier id : assetIds) {
            Asset asset = existing(id);
            for (com.eldanex.user.UserIdentifier holder : new com.eldanex.user.UserIdentifier[] {asset.getContentLockStateUserId(), asset.getAssetLockStateUserId()})
                if (holder != null && !holder.equals(session.getUserId()))
                    throw new BaseTeamsException("message.error.asset.locked", "Asset " + id + " is locked by another user.");
        }
        for (AssetIdentifier id : assetIds)
            existing(id).setDeleted(true, session.getUserId().asString());
    }

    /** Removes an asset from the store for good (a purge from the recycle bin). */
    public synchronized void purge(String assetId) {
        assets.remove(assetId);
        writeStateRow(assetId, null);
        ttsg_teams.sets.engine.SetsEngine.removeAsset(assetId);
        com.eldanex.container.services.ContainerServices.getInstance().removeAsset(assetId);
    }

    private Asset existing(AssetIdentifier id) throws BaseTeamsException {
        Asset asset = assets.get(id.asString());
        if (asset == null)
            throw new BaseTeamsException("message.error.asset.notfound", "No asset with id " + id);
        return asset;
    }

    /**
     * Keeps the asset's row of the UOIS table of the security database (the states the admin
     * console's SQL reads) in step with the store; called on every lock or delete state change.
     */
    public static void writeStateRow(String assetId, Asset asset) {
        SecDbConnector connector = new SecDbConnector();
        try {
            Connection connection = connector.openSecDatabase();
            try {
                PreparedStatement delete = connection.prepareStatement("DELETE FROM UOIS WHERE UOI_ID = ?");
                delete.setString(1, assetId);
                delete.executeUpdate();
                if (asset != null) {
                    PreparedStatement insert = connection.prepareStatement("INSERT INTO UOIS (UOI_ID, NAME, METADATA_STATE, METADATA_STATE_DT,"
                            + " METADATA_STATE_USER_ID, CONTENT_STATE, CONTENT_STATE_DT, CONTENT_STATE_USER_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
                    insert.setString(1, assetId);
                    insert.setString(2, asset.getName());
                    insert.setString(3, asset.getAssetState());
                    insert.setTimestamp(4, timestamp(asset.getAssetLockStateLastUpdateDate()));
                    insert.setString(5, asset.getAssetLockStateUserId() == null ? null : asset.getAssetLockStateUserId().asString());
                    insert.setString(6, asset.getContentState());
                    insert.setTimestamp(7, timestamp(asset.isDeleted() ? asset.getDeletionStateLastUpdateDate() : asset.getContentLockStateLastUpdateDate()));
                    insert.setString(8, asset.isDeleted() ? asset.getDeletionStateUserId()
                            : asset.getContentLockStateUserId() == null ? null : asset.getContentLockStateUserId().asString());
                    insert.executeUpdate();
                }
            } finally {
                connector.closeSecDatabase(connection);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("cannot write the state of asset " + assetId, e);
        } catch (TeamsException e) {
            throw new IllegalStateException("cannot write the state of asset " + assetId, e);
        }
    }

    private static Timestamp timestamp(java.util.Date date) {
        return date == null ? null : new Timestamp(date.getTime());
    }

    public Asset retrieveAsset(AssetIdentifier assetId, AssetDataLoadRequest request, SecuritySession session)
            throws BaseTeamsException {
        return existing(assetId);
    }

    /** The assets at positions start to end (1-based, inclusive) of a result set. */
    public synchronized AssetIdentifier[] retrieveAssetIdsFromResultSet(TeamsNumberIdentifier resultSetId, int start, int end,
            SecuritySession session) throws BaseTeamsException {
        List<AssetIdentifier> ids = retrieveResultSet(resultSetId.getTeamsNumberId());
        if (ids == null)
            throw new BaseTeamsException("message.error.common.invalid-request", "No result set with id " + resultSetId);
        List<AssetIdentifier> out = new ArrayList<AssetIdentifier>();
        for (int i = Math.max(start, 1); i <= Math.min(end, ids.size()); i++)
            out.add(ids.get(i - 1));
        return out.toArray(new AssetIdentifier[out.size()]);
    }

    /**
     * The versions of an asset (the seed's assetVersion records name each version's previous one),
     * oldest first when ascending; as a result set when asked.
     */
    public BulkAssetResult retrieveAssetHistory(AssetIdentifier assetId, boolean createResultSet, boolean ascending,
            SecuritySession session) throws BaseTeamsException {
        existing(assetId);
        List<AssetIdentifier> history = new ArrayList<AssetIdentifier>();
        String first = assetId.asString();
        for (boolean moved = true; moved;) {
            moved = false;
            for (Map<String, String> version : ServerSeed.records("assetVersion"))
                if (first.equals(version.get("asset")) && !first.equals(version.get("previous"))) {
                    first = version.get("previous");
                    moved = true;
                }
        }
        for (String id = first; id != null && find(id) != null && history.size() <= assets.size();) {
            history.add(new AssetIdentifier(id));
            String next = null;
            for (Map<String, String> version : ServerSeed.records("assetVersion"))
                if (id.equals(version.get("previous")))
                    next = version.get("asset");
            id = next;
        }
        if (!ascending)
            java.util.Collections.reverse(history);
        BulkAssetResult result = new BulkAssetResult();
        for (AssetIdentifier id : history)
            result.addSuccess(id);
        if (createResultSet)
            result.setResultObject(createAssetIdResultSet(history.toArray(new AssetIdentifier[history.size()]), session));
        return result;
    }

    /** Takes the asset's metadata lock for the session's user; an asset locked by another user can't be locked. */
    public synchronized void lockAsset(AssetIdentifier assetId, SecuritySession session) throws BaseTeamsException {
        existing(assetId);
        if (!lock(assetId.asString(), session.getUserId().asString()))
            throw new BaseTeamsException("message.error.asset.locked", "Asset " + assetId + " is locked by " + lockHolder(assetId.asString()), assetId);
    }

    /** Releases the session's user's lock on an asset (no asset: nothing to release); an administrator may release any. */
    public synchronized void unlockAsset(AssetIdentifier assetId, SecuritySession session) throws BaseTeamsException {
        if (assetId == null)
            return;
        String holder = lockHolder(assetId.asString());
        if (holder != null && !holder.equals(session.getLoginName()) && !session.isSystemAdministrator())
            throw new BaseTeamsException("message.error.asset.locked", "Asset " + assetId + " is locked by " + holder, assetId);
        existing(assetId).setMetadataLock(null);
    }

    /** The login of the user holding the asset's metadata lock, or null. */
    public synchronized String lockHolder(String assetId) {
        Asset asset = assets.get(assetId);
        return asset == null ? null : asset.getMetadataLockStateUserName();
    }

    /** Stores a new asset under the next free id (one more than the highest numeric id). */
    public synchronized Asset createAsset() {
        Asset asset = new Asset(nextId());
        assets.put(asset.getAssetId().asString(), asset);
        return asset;
    }

    /** Stores a copy of an asset under a new id (one above the highest numeric id); returns the copy. */
    public synchronized Asset duplicate(Asset asset) {
        Asset copy = asset.copy(nextId());
        assets.put(copy.getAssetId().asString(), copy);
        return copy;
    }

    private AssetIdentifier nextId() {
        long max = 0;
        for (String id : assets.keySet())
            if (id.matches("\\d+"))
                max = Math.max(max, Long.parseLong(id));
        return new AssetIdentifier(String.valueOf(max + 1));
    }

    /** Removes deleted assets for good; the result names those that are missing or not deleted. */
    public synchronized BulkAssetResult purgeAssets(List<AssetIdentifier> assetIds, SecuritySession session) throws BaseTeamsException {
        List<AssetIdentifier> failed = new ArrayList<AssetIdentifier>();
        for (AssetIdentifier id : assetIds) {
            Asset asset = assets.get(id.asString());
            if (asset == null || !asset.isDeleted())
                failed.add(id);
            else
                purge(id.asString());
        }
        return new BulkAssetResult(failed);
    }

    /** Takes the asset's metadata lock for a user; false when another user holds it or there is no such asset. */
    public synchronized boolean lock(String assetId, String userId) {
        Asset asset = assets.get(assetId);
        String holder = asset == null || asset.getAssetLockStateUserId() == null ? null : asset.getAssetLockStateUserId().asString();
        if (asset == null || (holder != null && !holder.equals(userId)))
            return false;
        asset.setMetadataLock(userId);
        return true;
    }

    /** Releases a user's metadata lock of an asset; false when the user does not hold it. */
    public synchronized boolean unlock(String assetId, String userId) {
        Asset asset = assets.get(assetId);
        if (asset == null || asset.getAssetLockStateUserId() == null || !asset.getAssetLockStateUserId().asString().equals(userId))
            return false;
        asset.setMetadataLock(null);
        return true;
    }

    /**
     * Puts a file in the content store (TEAMS_HOME/content/&lt;asset id&gt;/) as the asset's master
     * content, in place of any earlier one; the MIME type, when null, comes from the file's name.
     */
    public Asset storeContent(Asset asset, java.io.File file, String mimeType) throws java.io.IOException {
        java.io.File directory = new java.io.File(new java.io.File(com.eldanex.common.SystemProperty.getTeamsHome(), "content"),
                asset.getAssetId().asString());
        org.apache.commons.io.FileUtils.deleteDirectory(directory);
        java.io.File stored = new java.io.File(directory, file.getName());
        org.apache.commons.io.FileUtils.copyFile(file, stored);
        String path = "content/" + asset.getAssetId().asString() + "/" + stored.getName();
        com.eldanex.content.ContentInfo content = com.eldanex.content.ContentInfo.forPath(path, mimeType);
        mimeType = content.getMimeType();
        synchronized (asset) {
            asset.setMasterContentInfo(content);
            setValue(asset, com.eldanex.common.MetadataFieldConstants.METADATA_FIELD_ID__HIRES_PATH, path);
            setValue(asset, com.eldanex.common.MetadataFieldConstants.METADATA_FIELD_ID__MIME_TYPE, mimeType);
            setValue(asset, com.eldanex.common.MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_TYPE, com.eldanex.content.ContentInfo.contentTypeOf(mimeType));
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
}
