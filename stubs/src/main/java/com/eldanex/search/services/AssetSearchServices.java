/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search.services;

import java.util.ArrayList;
import java.util.List;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.search.Search;
import com.eldanex.search.SearchCondition;
import com.eldanex.search.SearchConfiguration;
import com.eldanex.search.SearchConstants;
import com.eldanex.search.SearchPagedResult;
import com.eldanex.search.SearchResultSummary;
import com.eldanex.search.SearchScalarCondition;
import com.eldanex.security.SecuritySession;

/** Searches over the asset store; their hits are result sets of AssetServices. */
public class AssetSearchServices {
    private static final AssetSearchServices instance = new AssetSearchServices();
    private final List<Search> savedSearches = new ArrayList<Search>();
    private final List<SearchConfiguration> searchConfigurations = new ArrayList<SearchConfiguration>();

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
        for (Asset asset : AssetServices.getInstance().all())
            if (!asset.isDeleted() && (maxHits == null || hits.size() < maxHits.intValue()) && matches(asset, search))
                hits.add(asset.getAssetId());
        SearchResultSummary summary = new SearchResultSummary();
        summary.setId(AssetServices.getInstance().createAssetIdResultSet(hits.toArray(new AssetIdentifier[0]), session));
        summary.setHitCount(hits.size());
        return summary;
    }

    /**
     * Runs a search over every asset of the store (deleted ones too), conditions as in
     * runAssetSearch; one page of the hits. A page size of 0 returns all hits.
     */
    public SearchPagedResult runPagedAssetSearch(Search search, int pageIndex, int pageSize, SecuritySession session)
            throws BaseTeamsException {
        List<AssetIdentifier> hits = new ArrayList<AssetIdentifier>();
        for (Asset asset : AssetServices.getInstance().all())
            if (matches(asset, search))
                hits.add(asset.getAssetId());
        if (pageSize <= 0)
            return new SearchPagedResult(hits, hits.size());
        int from = Math.min(hits.size(), pageIndex * pageSize);
        return new SearchPagedResult(new ArrayList<AssetIdentifier>(hits.subList(from, Math.min(hits.size(), from + pageSize))), hits.size());
    }

    /** Whether the asset meets the search's conditions, joined left to right by and/or. */
    private static boolean matches(Asset asset, Search search) {
        Boolean match = null;
        for (SearchCondition condition : search.getConditions()) {
            boolean test = matches(asset, condition);
            match = match == null ? test : "or".equalsIgnoreCase(condition.getRelationalOperator()) ? match || test : match && test;
        }
        return match == null || match;
    }

    /**
     * A scalar condition on a field (or the asset's id or content state): "number is" and "number is
     * not" compare numbers; the other operators test whether a value contains the text, ignoring case.
     */
    private static boolean matches(Asset asset, SearchCondition condition) {
        if (!(condition instanceof SearchScalarCondition))
            return false;
        SearchScalarCondition scalar = (SearchScalarCondition) condition;
        String text = scalar.getValue();
        List<Object> values = new ArrayList<Object>();
        if (condition.getFieldId().equals(MetadataFieldConstants.METADATA_FIELD_ID__ASSET_ID))
            values.add(asset.getAssetId().asString());
        else if (condition.getFieldId().equals(MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_STATUS))
            values.add(asset.getContentState());
        else
            values.addAll(asset.getValues(condition.getFieldId()));
        boolean numberIs = SearchConstants.OPERATOR_ID__NUMBER_IS.equals(scalar.getOperatorId());
        if (numberIs || SearchConstants.OPERATOR_ID__NUMBER_IS_NOT.equals(scalar.getOperatorId())) {
            boolean equal = false;
            for (Object value : values)
                equal |= value instanceof Number && text != null && ((Number) value).doubleValue() == Double.parseDouble(text.trim());
            return numberIs == equal;
        }
        for (Object value : values)
            if (value != null && text != null && String.valueOf(value).toLowerCase().contains(text.toLowerCase()))
                return true;
        return false;
    }

    /** The advanced search forms that search this model. */
    public synchronized List<SearchConfiguration> retrieveSearchConfigurationListByModelId(TeamsIdentifier modelId, boolean loadFields,
            SecuritySession session) throws BaseTeamsException {
        List<SearchConfiguration> found = new ArrayList<SearchConfiguration>();
        for (SearchConfiguration configuration : searchConfigurations)
            if (modelId.asString().equals(configuration.getModelId()))
                found.add(configuration);
        return found;
    }

    /** The advanced search forms that offer this field. */
    public synchronized List<SearchConfiguration> retrieveSearchConfigurationListByFieldId(TeamsIdentifier fieldId, boolean loadFields,
            SecuritySession session) throws BaseTeamsException {
        List<SearchConfiguration> found = new ArrayList<SearchConfiguration>();
        for (SearchConfiguration configuration : searchConfigurations)
            if (configuration.getFieldIds().contains(fieldId.asString()))
                found.add(configuration);
        return found;
    }

    /** The saved searches of a type ("fixed" or "user") on this model. */
    public synchronized List<Search> retrieveSavedSearchListByModelId(TeamsIdentifier modelId, String type, boolean loadConditions,
            SecuritySession session) throws BaseTeamsException {
        List<Search> found = new ArrayList<Search>();
        for (Search search : savedSearches)
            if (type.equals(search.getType()) && modelId.asString().equals(search.getModelId()))
                found.add(search);
        return found;
    }

    /** The saved searches of a type ("fixed" or "user") with a condition on this field. */
    public synchronized List<Search> retrieveSavedSearchListByFieldId(TeamsIdentifier fieldId, String type, boolean loadConditions,
            SecuritySession session) throws BaseTeamsException {
        List<Search> found = new ArrayList<Search>();
        for (Search search : savedSearches)
            for (SearchCondition condition : search.getConditions())
                if (type.equals(search.getType()) && fieldId.equals(condition.getFieldId()) && !found.contains(search))
                    found.add(search);
        return found;
    }
}
