/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search.services;

import java.util.ArrayList;
import java.util.List;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.search.Search;
import com.eldanex.search.SearchConstants;
import com.eldanex.search.SearchMetadataCondition;
import com.eldanex.search.SearchResultSummary;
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
     * Runs a search over the stored assets that are not deleted: each condition in turn, joined to
     * the ones before it by its "and" or "or"; the first maxHits hits become a result set.
     */
    public SearchResultSummary runAssetSearch(Search search, Integer maxHits, SecuritySession session) throws BaseTeamsException {
        List<AssetIdentifier> hits = new ArrayList<AssetIdentifier>();
        for (Asset asset : AssetServices.getInstance().all()) {
            if (asset.isDeleted() || maxHits != null && hits.size() >= maxHits.intValue())
                continue;
            Boolean match = null;
            for (SearchMetadataCondition condition : search.getConditions()) {
                boolean test = matches(asset, condition);
                match = match == null ? test : "or".equalsIgnoreCase(condition.getRelationalOperator()) ? match || test : match && test;
            }
            if (match == null || match)
                hits.add(asset.getAssetId());
        }
        SearchResultSummary summary = new SearchResultSummary();
        summary.setId(AssetServices.getInstance().createAssetIdResultSet(hits.toArray(new AssetIdentifier[0]), session));
        summary.setHitCount(hits.size());
        return summary;
    }

    private static boolean matches(Asset asset, SearchMetadataCondition condition) throws BaseTeamsException {
        boolean equal = false;
        for (Object value : asset.getValues(condition.getMetadataFieldId()))
            equal |= value instanceof Number && condition.getValue() != null
                    && ((Number) value).doubleValue() == Double.parseDouble(condition.getValue().trim());
        if (SearchConstants.OPERATOR_ID__NUMBER_IS.equals(condition.getOperatorId()))
            return equal;
        if (SearchConstants.OPERATOR_ID__NUMBER_IS_NOT.equals(condition.getOperatorId()))
            return !equal;
        throw new BaseTeamsException("message.error.search.nocriteria", "The search operator " + condition.getOperatorId() + " is not known");
    }
}
