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
    /** Asset id to the login of the user who holds its lock. */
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

    private Asset existing(AssetIdentifier assetId) throws BaseTeamsException {
        Asset asset = find(assetId == null ? null : assetId.asString());
        if (asset == null)
            throw new BaseTeamsException("message.error.asset.not-found", "No asset with id " + assetId, assetId);
        return asset;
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

    /** Locks an asset for the session's user; an asset locked by another user can't be locked. */
    public synchronized void lockAsset(AssetIdentifier assetId, SecuritySession session) throws BaseTeamsException {
        existing(assetId);
        String holder = locks.get(assetId.asString());
        if (holder != null && !holder.equals(session.getLoginName()))
            throw new BaseTeamsException("message.error.asset.locked", "Asset " + assetId + " is locked by " + holder, assetId);
        locks.put(assetId.asString(), session.getLoginName());
    }

    /** Releases the session's user's lock on an asset (no asset: nothing to release). */
    public synchronized void unlockAsset(AssetIdentifier assetId, SecuritySession session) throws BaseTeamsException {
        if (assetId == null)
            return;
        String holder = locks.get(assetId.asString());
        if (holder != null && !holder.equals(session.getLoginName()) && !session.isSystemAdministrator())
            throw new BaseTeamsException("message.error.asset.locked", "Asset " + assetId + " is locked by " + holder, assetId);
        locks.remove(assetId.asString());
    }

    /** The login of the user holding the asset's lock, or null. */
    public synchronized String lockHolder(String assetId) {
        return locks.get(assetId);
    }

    /** Stores a new asset under the next free id (one more than the highest numeric id). */
    public synchronized Asset createAsset() {
        long max = 0;
        for (String id : assets.keySet())
            if (id.matches("\\d+"))
                max = Math.max(max, Long.parseLong(id));
        Asset asset = new Asset(new AssetIdentifier(String.valueOf(max + 1)));
        assets.put(asset.getAssetId().asString(), asset);
        return asset;
    }
}
