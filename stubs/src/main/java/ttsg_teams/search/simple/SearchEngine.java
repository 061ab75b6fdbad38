/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.search.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.vocabulary.services.VocabularyServices;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.StatMsg;
import ttsg_teams.fielded.data.Field;

/**
 * Legacy search engine over the asset store: runs searches (keywords, field conditions, vocabulary
 * terms, filters) into result sets of AssetServices, and keeps the saved searches of all users,
 * with their locks.
 */
public class SearchEngine {
    /** Status of a call on a saved search another session has locked, or whose state key is stale. */
    public static final int SAVED_SEARCH_LOCKED = -2;
    private static final Map<String, SrchSave> savedSearches = new LinkedHashMap<String, SrchSave>();
    private static final Map<String, Integer> lockHolders = new LinkedHashMap<String, Integer>();
    private static int lastSavedSearchId;
    private final TSecCtx ctx;

    public SearchEngine(TSecCtx ctx) {
        this.ctx = ctx;
    }

    /** The search scopes (searchScope records of the seed). */
    public IdNameNode[] retrieveScopes() throws TeamsException {
        List<Map<String, String>> records = ServerSeed.records("searchScope");
        IdNameNode[] scopes = new IdNameNode[records.size()];
        for (int i = 0; i < scopes.length; i++)
            scopes[i] = new IdNameNode(records.get(i).get("id"), records.get(i).get("name"));
        return scopes;
    }

    /** The operators of a data type: the seed's queryOperators names, in lower case. */
    public SearchOperator[] retrieveSearchOperators(String dataType) {
        List<SearchOperator> operators = new ArrayList<SearchOperator>();
        try {
            for (com.eldanex.search.SearchRelationalOperator operator : AssetSearchServices.getInstance()
                    .retrieveSearchRelationalOperators(new String[] { dataType }, new SecuritySession(ctx)))
                operators.add(new SearchOperator(operator.getName().toLowerCase(), operator.getExpectedValueCount()));
        } catch (BaseTeamsException e) {
            return new SearchOperator[0];
        }
        return operators.toArray(new SearchOperator[operators.size()]);
    }

    public SearchResult runSearchSync(SearchData searchData) {
        Srch srch = searchData.getSrch();
        List<AssetIdentifier> hits = new ArrayList<AssetIdentifier>();
        for (Asset asset : AssetServices.getInstance().all())
            if (meets(asset, srch))
                hits.add(asset.getAssetId());
        sort(hits, srch.getSrchSort());
        if (srch.getSrchPref() != null && srch.getSrchPref().getMaxHits() > 0 && hits.size() > srch.getSrchPref().getMaxHits())
            hits = hits.subList(0, srch.getSrchPref().getMaxHits());
        try {
            String id = AssetServices.getInstance().createAssetIdResultSet(hits.toArray(new AssetIdentifier[hits.size()]),
                    new SecuritySession(ctx)).asString();
            return new SearchResult(new StatMsg(0), id, hits.size(), srch.getSrchSave() == null ? "" : srch.getSrchSave().getName());
        } catch (BaseTeamsException e) {
            return new SearchResult(new StatMsg(-1), null, 0, null);
        }
    }

    public SearchResult runSearchSyncThrowable(SearchData searchData) throws BaseTeamsException {
        return runSearchSync(searchData);
    }

    /** Runs a saved search (the search data names it) with its stored criteria and the filters given now. */
    public SearchResult runSavedSearchSync(SearchData searchData) throws BaseTeamsException {
        SrchSave save = searchData.getSrch().getSrchSave();
        SrchSave stored = save == null ? null : find(save.getSrchID());
        if (stored == null)
            return new SearchResult(new StatMsg(-1), null, 0, null);
        Srch criteria = stored.getSrch();
        Srch srch = new Srch(criteria.getSrchSimple(), criteria.getSrchField(), criteria.getSrchClass(), null,
                criteria.getSrchSort(), searchData.getSrch().getSrchPref(), stored);
        srch.getFilters().addAll(searchData.getSrch().getFilters());
        return runSearchSync(new SearchData(srch));
    }

    /** Whether an asset meets a search: a deleted one meets none until it is undeleted. */
    private boolean meets(Asset asset, Srch srch) {
        if (asset.isDeleted())
            return false;
        SrchField fields = srch.getSrchField();
        if (fields != null && fields.getModelID() != null && fields.getModelID().trim().matches("\\d+")
                && !fields.getModelID().trim().equals(String.valueOf(asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__MODEL))))
            return false;
        List<Object> tokens = new ArrayList<Object>();
        if (srch.getSrchSimple() != null && srch.getSrchSimple().getFullTxtCond() != null)
            for (FullTxtCond keywords : srch.getSrchSimple().getFullTxtCond())
                AssetSearchServices.addTokens(tokens, keywords.getBoolOper(), "", AssetSearchServices.meetsKeywords(asset,
                        keywords.getSrchTerm() != null ? keywords.getSrchTerm() : keywords.getOriginalSearchTerm()), "");
        if (!tokens.isEmpty() && !AssetSearchServices.evaluate(tokens))
            return false;
        tokens.clear();
        if (fields != null && fields.getFldCond() != null)
            for (FldCond condition : fields.getFldCond()) {
                TeamsIdentifier fieldId = fieldId(condition.getId(), condition.getColumn());
                AssetSearchServices.addTokens(tokens, condition.getBoolOper(), condition.getLeftParen(), fieldId != null
                        && AssetSearchServices.meets(fieldId, AssetSearchServices.values(asset, fieldId), condition.getCompOper(),
                                condition.getValue()), condition.getRightParen());
            }
        if (!tokens.isEmpty() && !AssetSearchServices.evaluate(tokens))
            return false;
        if (srch.getSrchClass() != null && !meetsTerms(asset, srch.getSrchClass()))
            return false;
        for (Filter filter : srch.getFilters()) {
            TeamsIdentifier fieldId = fieldId(null, filter.getColumn());
            if (fieldId != null && !AssetSearchServices.meets(fieldId, AssetSearchServices.values(asset, fieldId),
                    filter.getOperator(), filter.getValue()))
                return false;
        }
        return true;
    }

    /** Whether an asset is assigned to the search's terms (any or all), each taken with its narrower or related terms when asked. */
    private boolean meetsTerms(Asset asset, SrchClass terms) {
        VocabularyServices vocabulary = VocabularyServices.getInstance();
        boolean all = terms.getBoolOper() == 1;
        for (IdNameNode node : terms.getNodeArr()) {
            Set<String> termIds = new HashSet<String>();
            termIds.add(node.getId());
            Map<String, String> term = vocabulary.find(node.getId());
            if (term != null && terms.getExpandFlag() == 1)
                for (Map<String, String> narrower : vocabulary.descendants(term))
                    termIds.add(narrower.get("id"));
            if (term != null && terms.getExpandFlag() == 2 && term.get("related") != null)
                for (String related : term.get("related").split(","))
                    termIds.add(related.trim());
            boolean assigned = false;
            for (String termId : termIds)
                assigned = assigned || vocabulary.assignedAssetIds(termId).contains(asset.getAssetId().asString());
            if (assigned != all)
                return assigned;
        }
        return all;
    }

    /** The field of a legacy id, else of a column (CONTENT_STATE, IS_LATEST_VERSION, or a field's column, with or without _ID). */
    private static TeamsIdentifier fieldId(String legacyId, String column) {
        MetadataServices metadata = MetadataServices.getInstance();
        Map<String, String> field = legacyId == null ? null : metadata.find("metadataField", "legacyId", legacyId.trim());
        if (field != null)
            return new TeamsIdentifier(field.get("id"));
        if (column == null)
            return null;
        if (column.equalsIgnoreCase("CONTENT_STATE"))
            return MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_STATUS;
        if (column.equalsIgnoreCase("IS_LATEST_VERSION"))
            return MetadataFieldConstants.METADATA_FIELD_ID__IS_LATEST_VERSION;
        for (Map<String, String> record : metadata.records("metadataField")) {
            String name = Field.columnOf(record);
            if (name.equalsIgnoreCase(column) || (name + "_ID").equalsIgnoreCase(column))
                return new TeamsIdentifier(record.get("id"));
        }
        return null;
    }

    private static void sort(List<AssetIdentifier> hits, final SrchSort[] sorts) {
        if (sorts == null || sorts.length == 0)
            return;
        final AssetServices store = AssetServices.getInstance();
        Collections.sort(hits, new Comparator<AssetIdentifier>() {
            @SuppressWarnings({ "unchecked", "rawtypes" })
            public int compare(AssetIdentifier a, AssetIdentifier b) {
                for (SrchSort sort : sorts) {
                    TeamsIdentifier fieldId = fieldId(sort.getId(), sort.getColumn());
                    if (fieldId == null)
                        continue;
                    Object x = sortValue(store.find(a.asString()).getValue(fieldId));
                    Object y = sortValue(store.find(b.asString()).getValue(fieldId));
                    int order = x == null ? (y == null ? 0 : 1) : y == null ? -1
                            : x.getClass() == y.getClass() && x instanceof Comparable ? ((Comparable) x).compareTo(y)
                            : String.valueOf(x).compareToIgnoreCase(String.valueOf(y));
                    if (order != 0)
                        return "Desc".equalsIgnoreCase(sort.getOrder()) ? -order : order;
                }
                return 0;
            }
        });
    }

    private static Object sortValue(Object value) {
        return value instanceof DomainValue ? ((DomainValue) value).getDisplayValue()
                : value instanceof String ? ((String) value).toLowerCase() : value;
    }

    // ----- saved searches -----

    /** Saves the search under the name of its SrchSave, for its owner (private) or everyone (public). */
    public StatMsg saveSearch(SearchData searchData) {
        SrchSave save = searchData.getSrch().getSrchSave();
        synchronized (savedSearches) {
            for (SrchSave other : savedSearches.values())
                if (other.getName().equalsIgnoreCase(save.getName().trim()) && other.getUserId().equals(save.getUserId()))
                    return new StatMsg("You already have a saved search named \"" + save.getName() + "\".", SAVED_SEARCH_LOCKED);
            String id = String.valueOf(++lastSavedSearchId);
            savedSearches.put(id, stored(id, "1", save, save.getUserId(), searchData.getSrch()));
        }
        return new StatMsg(0);
    }

    /** Updates a saved search the calling session has locked; it keeps its owner. */
    public StatMsg updateSavedSearch(SearchData searchData) {
        SrchSave save = searchData.getSrch().getSrchSave();
        synchronized (savedSearches) {
            SrchSave stored = savedSearches.get(save.getSrchID());
            if (stored == null)
                return new StatMsg(-1);
            if (!Integer.valueOf(ctx.getSessionId()).equals(lockHolders.get(save.getSrchID())))
                return new StatMsg("Edit the saved search before you update it.", SAVED_SEARCH_LOCKED);
            String stateKey = String.valueOf(Integer.parseInt(stored.getStateKey()) + 1);
            savedSearches.put(save.getSrchID(), stored(save.getSrchID(), stateKey, save, stored.getUserId(), searchData.getSrch()));
        }
        return new StatMsg(0);
    }

    /** A saved search as stored: its criteria without the save information, with its owner. */
    private SrchSave stored(String id, String stateKey, SrchSave save, String owner, Srch srch) {
        Srch criteria = new Srch(srch.getSrchSimple(), srch.getSrchField(), srch.getSrchClass(), null, srch.getSrchSort(),
                srch.getSrchPref(), null);
        return new SrchSave(id, save.getSrchType(), save.getName().trim(), save.getDescr(), new java.sql.Date(
                System.currentTimeMillis()).toString(), save.getIsPublic(), save.getIsFavorite(), owner, stateKey,
                null, criteria, save.getCreationTypeId());
    }

    /** The saved searches of all users (the metadata editor asks which of them use a model or a field). */
    public static List<SrchSave> allSavedSearches() {
        synchronized (savedSearches) {
            return new ArrayList<SrchSave>(savedSearches.values());
        }
    }

    /** The user's own saved searches and everyone's public ones. */
    public SrchSave[] retrieveSavedSearches(String userId) {
        List<SrchSave> found = new ArrayList<SrchSave>();
        synchronized (savedSearches) {
            for (SrchSave save : savedSearches.values())
                if ("Y".equals(save.getIsPublic()) || save.getUserId().equals(userId))
                    found.add(save);
        }
        return found.toArray(new SrchSave[found.size()]);
    }

    public SearchDataOut retrieveSavedSearchCriteria(SearchData searchData) {
        SrchSave save = searchData.getSrch().getSrchSave();
        SrchSave stored = save == null ? null : find(save.getSrchID());
        if (stored == null)
            return new SearchDataOut(new StatMsg(-1), null);
        Srch criteria = stored.getSrch();
        return new SearchDataOut(new StatMsg(0), new Srch(criteria.getSrchSimple(), criteria.getSrchField(),
                criteria.getSrchClass(), null, criteria.getSrchSort(), criteria.getSrchPref(), stored));
    }

    /** Locks a saved search for the calling session, unless another session holds it or the state key is stale. */
    public StatMsg getLock(String searchId, String stateKey) {
        synchronized (savedSearches) {
            SrchSave stored = savedSearches.get(searchId);
            if (stored == null)
                return new StatMsg(-1);
            Integer holder = lockHolders.get(searchId);
            if ((holder != null && holder.intValue() != ctx.getSessionId()) || !stored.getStateKey().equals(stateKey))
                return new StatMsg("The saved search is being edited by another user.", SAVED_SEARCH_LOCKED);
            lockHolders.put(searchId, ctx.getSessionId());
        }
        return new StatMsg(0);
    }

    public StatMsg releaseLock(String searchId, String stateKey) {
        synchronized (savedSearches) {
            Integer holder = lockHolders.get(searchId);
            if (holder != null && holder.intValue() != ctx.getSessionId())
                return new StatMsg("The saved search is locked by another user.", SAVED_SEARCH_LOCKED);
            lockHolders.remove(searchId);
        }
        return new StatMsg(0);
    }

    /** Deletes a saved search of the caller (a public one also by a system administrator), unless another session has it locked. */
    public StatMsg deleteSavedSearch(String searchId, String stateKey) {
        synchronized (savedSearches) {
            SrchSave stored = savedSearches.get(searchId);
            if (stored == null)
                return new StatMsg(-1);
            Integer holder = lockHolders.get(searchId);
            if ((holder != null && holder.intValue() != ctx.getSessionId())
                    || !(stored.getUserId().equals(ctx.getUserId()) || ("Y".equals(stored.getIsPublic()) && ctx.isSystemAdministrator())))
                return new StatMsg("The saved search \"" + stored.getName() + "\" cannot be deleted.", SAVED_SEARCH_LOCKED);
            savedSearches.remove(searchId);
            lockHolders.remove(searchId);
        }
        return new StatMsg(0);
    }

    private static SrchSave find(String searchId) {
        synchronized (savedSearches) {
            return savedSearches.get(searchId);
        }
    }
}
