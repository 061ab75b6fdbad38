/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.services;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eldanex.asset.Asset;
import com.eldanex.asset.BulkAssetResult;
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
    private final Map<String, String> lockHolders = new HashMap<String, String>();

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

    /** Locks each asset for the session's user; an asset that is missing or locked by another user fails. */
    public synchronized BulkAssetResult lockAssets(AssetIdentifier[] assetIds, SecuritySession session) throws BaseTeamsException {
        BulkAssetResult result = new BulkAssetResult();
        String userId = session.getUserId().asString();
        for (AssetIdentifier assetId : assetIds) {
            String holder = lockHolders.get(assetId.asString());
            if (assets.containsKey(assetId.asString()) && (holder == null || holder.equals(userId))) {
                lockHolders.put(assetId.asString(), userId);
                result.getListOfSuccessfulAssetId().add(assetId);
            } else
                result.getListOfFailedAssetId().add(assetId);
        }
        return result;
    }

    /** Releases the session's user's locks of these assets. */
    public synchronized BulkAssetResult unlockAssets(AssetIdentifier[] assetIds, SecuritySession session) throws BaseTeamsException {
        BulkAssetResult result = new BulkAssetResult();
        for (AssetIdentifier assetId : assetIds)
            if (session.getUserId().asString().equals(lockHolders.get(assetId.asString()))) {
                lockHolders.remove(assetId.asString());
                result.getListOfSuccessfulAssetId().add(assetId);
            } else
                result.getListOfFailedAssetId().add(assetId);
        return result;
    }

    /** The user id of the holder of the asset's lock, or null. */
    public synchronized String retrieveLockHolder(AssetIdentifier assetId) {
        return lockHolders.get(assetId.asString());
    }
}
