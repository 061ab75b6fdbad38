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
import com.eldanex.asset.BulkAssetResult;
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
            for (Map<String, String> record : ServerSeed.records("assetUserGroups"))
                instance.assets.get(record.get("asset")).getUserGroups().addAll(Arrays.asList(record.get("groups").split(",")));
            for (Map<String, String> record : ServerSeed.records("assetTerm"))
                instance.assets.get(record.get("asset")).getTermNodes().add(Integer.valueOf(record.get("term")));
            for (Map<String, String> record : ServerSeed.records("assetImportUser"))
                instance.assets.get(record.get("asset")).setImportUserName(record.get("login"));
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

    /** Locks an asset for a user; false when another user holds its lock or there is no such asset. */
    public synchronized boolean lock(String assetId, String userId) {
        String holder = locks.get(assetId);
        if (assets.get(assetId) == null || (holder != null && !holder.equals(userId)))
            return false;
        locks.put(assetId, userId);
        return true;
    }

    /** Releases a user's lock of an asset; false when the user does not hold it. */
    public synchronized boolean unlock(String assetId, String userId) {
        if (!userId.equals(locks.get(assetId)))
            return false;
        locks.remove(assetId);
        return true;
    }

    /** The id of the user who holds the asset's lock, or null. */
    public synchronized String lockHolder(String assetId) {
        return locks.get(assetId);
    }

    public void lockAsset(AssetIdentifier assetId, SecuritySession session) throws BaseTeamsException {
        if (!lock(assetId.asString(), session.getUserId().asString()))
            throw new BaseTeamsException("message.error.asset.lock", "The asset " + assetId.asString() + " is locked or missing.");
    }

    public void lockAssets(AssetIdentifier[] assetIds, SecuritySession session) throws BaseTeamsException {
        for (AssetIdentifier assetId : assetIds)
            lockAsset(assetId, session);
    }

    public void unlockAsset(AssetIdentifier assetId, SecuritySession session) throws BaseTeamsException {
        if (!unlock(assetId.asString(), session.getUserId().asString()))
            throw new BaseTeamsException("message.error.asset.unlock", "The asset " + assetId.asString() + " is not locked by you.");
    }

    /** Stores a copy of an asset under a new id (one above the highest numeric id); returns the copy. */
    public synchronized Asset duplicate(Asset asset) {
        long max = 0;
        for (String id : assets.keySet())
            if (id.matches("[0-9]+"))
                max = Math.max(max, Long.parseLong(id));
        Asset copy = asset.copy(new AssetIdentifier(String.valueOf(max + 1)));
        assets.put(copy.getAssetId().asString(), copy);
        return copy;
    }

    /** The assets with the criteria's ids, in order; null where there is no such asset. */
    public synchronized Asset[] retrieveAssets(RetrieveAssetsCriteria criteria, AssetDataLoadRequest request,
            SecuritySession session) throws BaseTeamsException {
        AssetIdentifier[] ids = criteria.getAssetIds();
        Asset[] found = new Asset[ids.length];
        for (int i = 0; i < ids.length; i++)
            found[i] = assets.get(ids[i].asString());
        return found;
    }

    /** Moves the assets to the recycle bin. */
    public synchronized void deleteAssets(List<AssetIdentifier> assetIds, SecuritySession session) throws BaseTeamsException {
        for (AssetIdentifier id : assetIds)
            if (assets.get(id.asString()) != null)
                assets.get(id.asString()).setDeleted(true);
    }

    /** Removes deleted assets for good; the result names those that are missing or not deleted. */
    public synchronized BulkAssetResult purgeAssets(List<AssetIdentifier> assetIds, SecuritySession session) throws BaseTeamsException {
        List<AssetIdentifier> failed = new ArrayList<AssetIdentifier>();
        for (AssetIdentifier id : assetIds) {
            Asset asset = assets.get(id.asString());
            if (asset == null || !asset.isDeleted())
                failed.add(id);
            else {
                assets.remove(id.asString());
                locks.remove(id.asString());
            }
        }
        return new BulkAssetResult(failed);
    }
}
