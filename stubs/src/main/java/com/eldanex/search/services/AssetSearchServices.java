/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search.services;

import java.util.ArrayList;
import java.util.List;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.metadata.MetadataValue;
import com.eldanex.search.Search;
import com.eldanex.search.SearchMetadataCondition;
import com.eldanex.search.SearchResultSummary;
import com.eldanex.security.SecuritySession;

/** Searches over the asset store; their hits are result sets of AssetServices. */
public class AssetSearchServices {
    private static final AssetSearchServices instance = new AssetSearchServices();

    public static AssetSearchServices getInstance() {
        return instance;
    }

    public void deleteSearchResults(long[] resultIds, SecuritySession session) throws BaseTeamsException {
        for (long id : resultIds)
            AssetServices.getInstance().deleteResultSet(id);
    }

    /**
     * Runs a search over the stored assets that are not deleted: an asset is a hit when, for every
     * condition, one of its values of the field equals the condition's value (compared as text).
     * The hits become a result set.
     */
    public SearchResultSummary runAssetSearch(Search search, int maxHits, SecuritySession session) throws BaseTeamsException {
        List<AssetIdentifier> hits = new ArrayList<AssetIdentifier>();
        for (Asset asset : AssetServices.getInstance().all()) {
            boolean match = !asset.isDeleted();
            for (SearchMetadataCondition condition : search.getConditions()) {
                boolean found = false;
                for (Object value : asset.getValues(condition.getFieldId()))
                    found |= String.valueOf(new MetadataValue(value).getStringValue()).equals(condition.getValue());
                match &= found;
            }
            if (match && (maxHits < 0 || hits.size() < maxHits))
                hits.add(asset.getAssetId());
        }
        SearchResultSummary summary = new SearchResultSummary(AssetServices.getInstance()
                .createAssetIdResultSet(hits.toArray(new AssetIdentifier[hits.size()]), session));
        summary.setHitCount(hits.size());
        return summary;
    }
}
