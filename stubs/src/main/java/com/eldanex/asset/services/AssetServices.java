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

    /** The stored assets with the ids of the criteria, in their order; unknown ids are left out. */
    public synchronized Asset[] retrieveAssets(RetrieveAssetsCriteria criteria, AssetDataLoadRequest request,
            SecuritySession session) throws BaseTeamsException {
        List<Asset> found = new ArrayList<Asset>();
        for (AssetIdentifier id : criteria.getAssetIds())
            if (assets.get(id.asString()) != null)
                found.add(assets.get(id.asString()));
        return found.toArray(new Asset[found.size()]);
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
}
