/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search.services;

import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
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
     * Runs a search over the assets not deleted: an asset is a hit when, for every condition, one
     * of its values of the condition's field reads as the condition's value. The hits become a
     * result set; its id is returned.
     */
    public com.eldanex.entity.TeamsNumberIdentifier runAssetSearch(com.eldanex.search.Search search, int maxHits,
            SecuritySession session) throws BaseTeamsException {
        java.util.List<com.eldanex.asset.AssetIdentifier> hits = new java.util.ArrayList<com.eldanex.asset.AssetIdentifier>();
        for (com.eldanex.asset.Asset asset : AssetServices.getInstance().all()) {
            boolean hit = !asset.isDeleted();
            for (com.eldanex.search.SearchMetadataCondition condition : search.getConditions()) {
                boolean found = false;
                for (Object value : asset.getValues(condition.getFieldId()))
                    found |= String.valueOf(value instanceof com.eldanex.metadata.DomainValue
                            ? ((com.eldanex.metadata.DomainValue) value).getFieldValue() : value).equals(condition.getValue());
                hit &= found;
            }
            if (hit && (maxHits < 0 || hits.size() < maxHits))
                hits.add(asset.getAssetId());
        }
        return AssetServices.getInstance().createAssetIdResultSet(
                hits.toArray(new com.eldanex.asset.AssetIdentifier[hits.size()]), session);
    }
}
