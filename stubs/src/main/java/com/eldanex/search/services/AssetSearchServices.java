/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search.services;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.search.Search;
import com.eldanex.search.SearchCondition;
import com.eldanex.search.SearchConfiguration;
import com.eldanex.search.SearchElementReference;
import com.eldanex.search.SearchFieldReference;
import com.eldanex.search.SearchFulltextCondition;
import com.eldanex.search.SearchMetadataCondition;
import com.eldanex.search.SearchPagedResult;
import com.eldanex.search.SearchRelationalOperator;
import com.eldanex.search.SearchResultSummary;
import com.eldanex.search.SearchTableReference;
import com.eldanex.search.SearchTabularCondition;
import com.eldanex.search.facet.FacetConfiguration;
import com.eldanex.security.SecuritySession;

import ttsg_teams.search.simple.FldCond;
import ttsg_teams.search.simple.SearchEngine;
import ttsg_teams.search.simple.SrchField;
import ttsg_teams.search.simple.SrchSave;

/**
 * Searches over the asset store; their hits are result sets of AssetServices. Keywords are looked
 * for in the text of every property of an asset; a metadata condition tests the values of one field
 * with an operator (by name, as the seed's queryOperators and the legacy forms give them). Also
 * keeps the search and facet configurations, each with its lock.
 */
public class AssetSearchServices {
    private static final AssetSearchServices instance = new AssetSearchServices();
    private final Map<Long, SearchConfiguration> searchConfigurations = new LinkedHashMap<Long, SearchConfiguration>();
    private final Map<Long, FacetConfiguration> facetConfigurations = new LinkedHashMap<Long, FacetConfiguration>();
    private final Map<String, String> locks = new HashMap<String, String>();
    private long lastConfigurationId;

    public static AssetSearchServices getInstance() {
        return instance;
    }

    public void deleteSearchResults(long[] resultIds, SecuritySession session) throws BaseTeamsException {
        for (long id : resultIds)
            AssetServices.getInstance().deleteResultSet(id);
    }

    /** The operators of these data types (queryOperators records of the seed). */
    public SearchRelationalOperator[] retrieveSearchRelationalOperators(String[] dataTypes, SecuritySession session)
            throws BaseTeamsException {
        List<SearchRelationalOperator> operators = new ArrayList<SearchRelationalOperator>();
        for (String dataType : dataTypes)
            for (Map<String, String> record : ServerSeed.records("queryOperators"))
                if (record.get("dataType").equals(dataType))
                    for (String name : record.get("names").split("\\|"))
                        operators.add(new SearchRelationalOperator(dataType, name));
        return operators.toArray(new SearchRelationalOperator[operators.size()]);
    }

    /** Runs a search: the assets that meet all its keyword conditions and its (fixed and added) conditions; deleted ones only where a condition asks for the content status. */
    public SearchResultSummary runAssetSearch(Search search, Integer maxHits, SecuritySession session) throws BaseTeamsException {
        List<SearchCondition> conditions = new ArrayList<SearchCondition>(search.getFixedConditionList());
        conditions.addAll(search.getConditions());
        List<AssetIdentifier> hits = new ArrayList<AssetIdentifier>();
        boolean byState = false;
        for (SearchCondition condition : conditions)
            byState |= condition instanceof SearchMetadataCondition
                    && MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_STATUS.equals(((SearchMetadataCondition) condition).getMetadataFieldId());
        for (Asset asset : AssetServices.getInstance().all()) {
            boolean meets = byState || !asset.isDeleted();
            for (SearchFulltextCondition keywords : search.getFulltextConditions())
                meets = meets && meetsKeywords(asset, keywords.getValue());
            List<Object> tokens = new ArrayList<Object>();
            for (SearchCondition condition : conditions)
                addTokens(tokens, condition.getRelationalOperator(), condition.getLeftParen(), meets(asset, condition),
                        condition.getRightParen());
            if (meets && (tokens.isEmpty() || evaluate(tokens)))
                hits.add(asset.getAssetId());
        }
        if (maxHits != null && maxHits.intValue() > 0 && hits.size() > maxHits.intValue())
            hits = hits.subList(0, maxHits.intValue());
        TeamsNumberIdentifier id = AssetServices.getInstance().createAssetIdResultSet(
                hits.toArray(new AssetIdentifier[hits.size()]), session);
        return new SearchResultSummary(id, hits.size());
    }

    private boolean meets(Asset asset, SearchCondition condition) {
        if (condition instanceof SearchMetadataCondition) {
            SearchMetadataCondition c = (SearchMetadataCondition) condition;
            return meets(c.getMetadataFieldId(), values(asset, c.getMetadataFieldId()), c.getRelationalOperatorId().asString(),
                    c.getValue());
        }
        SearchTabularCondition table = (SearchTabularCondition) condition;
        int rows = 0;
        for (SearchMetadataCondition c : table.getTabularFieldList())
            rows = Math.max(rows, values(asset, c.getMetadataFieldId()).size());
        for (int row = 0; row < rows; row++) {
            List<Object> tokens = new ArrayList<Object>();
            for (SearchMetadataCondition c : table.getTabularFieldList()) {
                List<Object> values = values(asset, c.getMetadataFieldId());
                List<Object> cell = row < values.size() ? Collections.singletonList(values.get(row)) : new ArrayList<Object>();
                addTokens(tokens, c.getRelationalOperator(), c.getLeftParen(),
                        meets(c.getMetadataFieldId(), cell, c.getRelationalOperatorId().asString(), c.getValue()), c.getRightParen());
            }
            if (evaluate(tokens))
                return true;
        }
        return false;
    }

    /** An asset's values of a field; the content status is the asset's state, and every asset is its latest version. */
    public static List<Object> values(Asset asset, TeamsIdentifier fieldId) {
        if (MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_STATUS.equals(fieldId))
            return Collections.<Object>singletonList(asset.isDeleted() ? "DELETED" : asset.getContentState());
        if (MetadataFieldConstants.METADATA_FIELD_ID__IS_LATEST_VERSION.equals(fieldId))
            return Collections.<Object>singletonList("Y");
        return asset.getValues(fieldId);
    }

    /** Adds a condition's result to an expression: its joining operator (not for the first), parentheses and value. */
    public static void addTokens(List<Object> tokens, String joinedBy, String leftParen, boolean value, String rightParen) {
        if (!tokens.isEmpty())
            tokens.add("or".equalsIgnoreCase(String.valueOf(joinedBy).trim()) ? "or" : "and");
        for (int i = 0; leftParen != null && i < leftParen.length(); i++)
            if (leftParen.charAt(i) == '(')
                tokens.add("(");
        tokens.add(Boolean.valueOf(value));
        for (int i = 0; rightParen != null && i < rightParen.length(); i++)
            if (rightParen.charAt(i) == ')')
                tokens.add(")");
    }

    /** Evaluates results joined by "and" and "or" in parentheses; and binds before or. */
    public static boolean evaluate(List<Object> tokens) {
        int[] at = { 0 };
        return or(tokens, at);
    }

    private static boolean or(List<Object> tokens, int[] at) {
        boolean value = and(tokens, at);
        while (at[0] < tokens.size() && "or".equals(tokens.get(at[0]))) {
            at[0]++;
            value = and(tokens, at) | value;
        }
        return value;
    }

    private static boolean and(List<Object> tokens, int[] at) {
        boolean value = operand(tokens, at);
        while (at[0] < tokens.size() && "and".equals(tokens.get(at[0]))) {
            at[0]++;
            value = operand(tokens, at) & value;
        }
        return value;
    }

    private static boolean operand(List<Object> tokens, int[] at) {
        if (at[0] >= tokens.size())
            return true;
        Object token = tokens.get(at[0]++);
        if ("(".equals(token)) {
            boolean value = or(tokens, at);
            if (at[0] < tokens.size() && ")".equals(tokens.get(at[0])))
                at[0]++;
            return value;
        }
        return token instanceof Boolean ? ((Boolean) token).booleanValue() : operand(tokens, at);
    }

    /**
     * Whether a field's values meet an operator, given by name or id (its last part): is, is not,
     * is like, contains, does not contain, is empty, is not empty, is less/more than, is before/after,
     * is at least/at most, is on or before/after, is between ("a and b"), is today, is yesterday,
     * is in last N days, is within N days of. A negative operator holds when no value meets its
     * positive form.
     */
    public static boolean meets(TeamsIdentifier fieldId, List<Object> values, String operator, String operand) {
        Map<String, String> field = fieldId == null ? null
                : MetadataServices.getInstance().find("metadataField", "id", fieldId.asString());
        String type = field == null || field.get("domain") != null ? "CHAR" : field.get("type");
        String op = operator.substring(operator.lastIndexOf('.') + 1).trim().toLowerCase();
        boolean filled = false;
        for (Object value : values)
            filled = filled || (value != null && text(value).trim().length() > 0);
        if (op.equals("is empty"))
            return !filled;
        if (op.equals("is not empty"))
            return filled;
        boolean negate = op.equals("is not") || op.startsWith("does not ") || op.startsWith("not ")
                || op.equals("is not like") || op.equals("<>") || op.equals("!=");
        String positive = !negate ? op
                : op.equals("is not") || op.equals("<>") || op.equals("!=") ? "is"
                : op.equals("does not contain") ? "contains" : "is like";
        boolean any = false;
        for (Object value : values)
            any = any || (value != null && test(type, value, positive, operand == null ? "" : operand.trim()));
        return negate != any;
    }

    private static boolean test(String type, Object value, String op, String operand) {
        if ("DATE".equals(type))
            return testDate(value instanceof Date ? (Date) value : parseDate(text(value)), op, operand);
        if ("NUMBER".equals(type) || "FLOAT".equals(type)) {
            if (op.contains("between")) {
                String[] bounds = operand.split("(?i) and ");
                int low = bounds.length == 2 ? compareNumber(value, bounds[0]) : Integer.MIN_VALUE;
                int high = bounds.length == 2 ? compareNumber(value, bounds[1]) : Integer.MIN_VALUE;
                return low != Integer.MIN_VALUE && high != Integer.MIN_VALUE && low >= 0 && high <= 0;
            }
            int order = compareNumber(value, operand);
            return order != Integer.MIN_VALUE && compare(op, order);
        }
        String text = text(value).toLowerCase();
        String display = value instanceof DomainValue ? String.valueOf(((DomainValue) value).getDisplayValue()).toLowerCase() : text;
        String wanted = operand.toLowerCase();
        if (op.equals("contains"))
            return text.contains(wanted) || display.contains(wanted);
        if (op.equals("starts with"))
            return text.startsWith(wanted) || display.startsWith(wanted);
        if (op.equals("is") || op.equals("=") || op.equals("is exactly") || op.equals("equals") || op.contains("like")) {
            Pattern pattern = Pattern.compile(wildcards(wanted, op.contains("like")));
            return pattern.matcher(text).matches() || pattern.matcher(display).matches();
        }
        if (op.contains("between")) {
            String[] bounds = wanted.split(" and ");
            return bounds.length == 2 && text.compareTo(bounds[0]) >= 0 && text.compareTo(bounds[1]) <= 0;
        }
        return compare(op, text.compareTo(wanted));
    }

    private static boolean testDate(Date value, String op, String operand) {
        if (value == null)
            return false;
        long day = days(value);
        long today = days(new Date());
        if (op.equals("is today"))
            return day == today;
        if (op.equals("is yesterday"))
            return day == today - 1;
        if (op.startsWith("is in last ")) {
            long n = Long.parseLong(op.replaceAll("\\D", ""));
            return day <= today && day > today - n;
        }
        if (op.contains("between")) {
            String[] bounds = operand.split("(?i) and ");
            Date from = bounds.length == 2 ? parseDate(bounds[0]) : null;
            Date to = bounds.length == 2 ? parseDate(bounds[1]) : null;
            return from != null && to != null && day >= days(from) && day <= days(to);
        }
        Date other = parseDate(operand);
        if (other == null)
            return false;
        if (op.startsWith("is within ")) {
            long n = Long.parseLong(op.replaceAll("\\D", ""));
            return Math.abs(day - days(other)) <= n;
        }
        return compare(op.replace("before", "less than").replace("after", "more than").replace("on or ", "at "),
                Long.compare(day, days(other)));
    }

    private static boolean compare(String op, int order) {
        if (op.equals("is") || op.equals("=") || op.equals("is on") || op.equals("is exactly"))
            return order == 0;
        if (op.contains("at least") || op.equals(">=") || op.contains("at more than"))
            return order >= 0;
        if (op.contains("at most") || op.equals("<=") || op.contains("at less than"))
            return order <= 0;
        if (op.contains("less than") || op.equals("<"))
            return order < 0;
        if (op.contains("more than") || op.contains("greater than") || op.equals(">"))
            return order > 0;
        return false;
    }

    /** The order of a number value and an operand; Integer.MIN_VALUE when either is no number. */
    private static int compareNumber(Object value, String operand) {
        try {
            return Double.compare(Double.parseDouble(text(value)), Double.parseDouble(operand.trim()));
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }

    private static long days(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return (calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET))
                / (24L * 3600 * 1000);
    }

    /** A date as the web client writes it (MM/dd/yyyy) or as the seed does (yyyy-MM-dd); null if it is neither. */
    public static Date parseDate(String text) {
        for (String format : new String[] { "MM/dd/yyyy", "yyyy-MM-dd" }) {
            SimpleDateFormat parser = new SimpleDateFormat(format);
            parser.setLenient(false);
            try {
                return parser.parse(text.trim());
            } catch (ParseException e) {
                continue;
            }
        }
        return null;
    }

    private static String text(Object value) {
        return value instanceof DomainValue ? String.valueOf(((DomainValue) value).getFieldValue()) : String.valueOf(value);
    }

    /** A regular expression for a value with wildcards: % and * any characters, _ and ? one. */
    private static String wildcards(String value, boolean sqlWildcards) {
        StringBuilder regex = new StringBuilder();
        for (char c : value.toCharArray())
            if (c == '*' || (sqlWildcards && c == '%'))
                regex.append(".*");
            else if (c == '?' || (sqlWildcards && c == '_'))
                regex.append('.');
            else
                regex.append(Pattern.quote(String.valueOf(c)));
        return regex.toString();
    }

    /**
     * Whether an asset's text (the values of all its fields) meets keywords: words (a leading $
     * also finds longer words; % or * stand for any characters, _ or ? for one), phrases in {} or
     * "", joined by and / or (side by side means and; and binds first) and grouped in parentheses.
     */
    public static boolean meetsKeywords(Asset asset, String keywords) {
        List<String> words = new ArrayList<String>();
        for (Map<String, String> field : MetadataServices.getInstance().records("metadataField"))
            for (Object value : asset.getValues(new TeamsIdentifier(field.get("id")))) {
                String text = value instanceof DomainValue
                        ? ((DomainValue) value).getFieldValue() + " " + ((DomainValue) value).getDisplayValue()
                        : String.valueOf(value);
                for (String word : text.toLowerCase().split("[^\\p{L}\\p{N}]+"))
                    if (word.length() > 0)
                        words.add(word);
            }
        List<Object> tokens = new ArrayList<Object>();
        String pending = "and";
        java.util.regex.Matcher m = Pattern.compile("\\{([^}]*)\\}?|\"([^\"]*)\"?|(\\S+)").matcher(keywords);
        while (m.find()) {
            String term = m.group(3);
            if (term != null && (term.equalsIgnoreCase("and") || term.equalsIgnoreCase("or"))) {
                pending = term.toLowerCase();
                continue;
            }
            String phrase = term != null ? term.replaceAll("^\\(+|\\)+$", "") : m.group(1) != null ? m.group(1) : m.group(2);
            String leftParen = term == null ? "" : term.substring(0, term.length() - term.replaceAll("^\\(+", "").length());
            String rightParen = term == null ? "" : term.substring(term.replaceAll("\\)+$", "").length());
            addTokens(tokens, pending, leftParen, containsPhrase(words, phrase), rightParen);
            pending = "and";
        }
        return tokens.isEmpty() || evaluate(tokens);
    }

    private static boolean containsPhrase(List<String> words, String phrase) {
        List<Pattern> patterns = new ArrayList<Pattern>();
        for (String term : phrase.toLowerCase().replace("\\", "").split("[^\\p{L}\\p{N}%*_?$]+")) {
            boolean stem = term.startsWith("$");
            String bare = term.replace("$", "");
            if (bare.length() > 0)
                patterns.add(Pattern.compile(wildcards(bare, true) + (stem ? ".*" : "")));
        }
        for (int start = 0; !patterns.isEmpty() && start + patterns.size() <= words.size(); start++) {
            boolean all = true;
            for (int i = 0; all && i < patterns.size(); i++)
                all = patterns.get(i).matcher(words.get(start + i)).matches();
            if (all)
                return true;
        }
        return patterns.isEmpty();
    }

    /** A page of the hits of a search (deleted assets only where it asks for the content status); a page size of 0 returns all hits. */
    public SearchPagedResult runPagedAssetSearch(Search search, int pageIndex, int pageSize, SecuritySession session)
            throws BaseTeamsException {
        SearchResultSummary summary = runAssetSearch(search, null, session);
        List<AssetIdentifier> hits = AssetServices.getInstance().retrieveResultSet(summary.getId().asLong());
        AssetServices.getInstance().deleteResultSet(summary.getId().asLong());
        if (pageSize <= 0)
            return new SearchPagedResult(hits);
        int from = Math.min(hits.size(), pageIndex * pageSize);
        return new SearchPagedResult(new ArrayList<AssetIdentifier>(hits.subList(from, Math.min(hits.size(), from + pageSize))));
    }

    /**
     * The search configurations whose searches are on this model: none, as a configuration's search
     * offers the fields of every model and is given no model of its own.
     */
    public List<SearchConfiguration> retrieveSearchConfigurationListByModelId(TeamsIdentifier modelId, boolean loadFields,
            SecuritySession session) throws BaseTeamsException {
        return new ArrayList<SearchConfiguration>();
    }

    /** The search configurations that offer this field or always search by it. */
    public synchronized List<SearchConfiguration> retrieveSearchConfigurationListByFieldId(TeamsIdentifier fieldId, boolean loadFields,
            SecuritySession session) throws BaseTeamsException {
        List<SearchConfiguration> found = new ArrayList<SearchConfiguration>();
        for (SearchConfiguration configuration : searchConfigurations.values())
            if (configuration.getSearch() != null && uses(configuration.getSearch(), fieldId))
                found.add(configuration);
        return found;
    }

    private static boolean uses(Search search, TeamsIdentifier fieldId) {
        List<SearchFieldReference> fields = new ArrayList<SearchFieldReference>();
        for (SearchElementReference candidate : search.getCandidateFieldList())
            if (candidate instanceof SearchFieldReference)
                fields.add((SearchFieldReference) candidate);
            else if (candidate instanceof SearchTableReference)
                fields.addAll(((SearchTableReference) candidate).getTableFieldReferenceList());
        for (SearchFieldReference field : fields)
            if (fieldId.equals(field.getFieldId()))
                return true;
        List<SearchCondition> conditions = new ArrayList<SearchCondition>(search.getFixedConditionList());
        conditions.addAll(search.getConditions());
        List<SearchMetadataCondition> fieldConditions = new ArrayList<SearchMetadataCondition>();
        for (SearchCondition condition : conditions)
            if (condition instanceof SearchMetadataCondition)
                fieldConditions.add((SearchMetadataCondition) condition);
            else
                fieldConditions.addAll(((SearchTabularCondition) condition).getTabularFieldList());
        for (SearchMetadataCondition condition : fieldConditions)
            if (fieldId.equals(condition.getMetadataFieldId()))
                return true;
        return false;
    }

    /** The searches of this kind ("fixed" or "user") on this model: see savedSearches. */
    public List<Search> retrieveSavedSearchListByModelId(TeamsIdentifier modelId, String type, boolean loadConditions,
            SecuritySession session) throws BaseTeamsException {
        return savedSearches(type, ids("metadataModel", modelId), null);
    }

    /** The searches of this kind with a condition on this field: see savedSearches. */
    public List<Search> retrieveSavedSearchListByFieldId(TeamsIdentifier fieldId, String type, boolean loadConditions,
            SecuritySession session) throws BaseTeamsException {
        return savedSearches(type, null, ids("metadataField", fieldId));
    }

    /** A model's or field's id and legacy id (the saved searches of the search forms name the legacy one). */
    private static List<String> ids(String kind, TeamsIdentifier id) {
        Map<String, String> record = MetadataServices.getInstance().find(kind, "id", id.asString());
        return record == null ? Collections.singletonList(id.asString()) : java.util.Arrays.asList(record.get("id"), record.get("legacyId"));
    }

    /**
     * The users' saved searches (kind "user"; the searches the administrator fixes are the search configurations, so
     * there are no "fixed" ones here) on one of these model ids or with a condition on one of these field ids.
     */
    private static List<Search> savedSearches(String type, List<String> modelIds, List<String> fieldIds) {
        List<Search> found = new ArrayList<Search>();
        for (SrchSave saved : "user".equals(type) ? SearchEngine.allSavedSearches() : new ArrayList<SrchSave>()) {
            SrchField fields = saved.getSrch().getSrchField();
            boolean uses = fields != null && modelIds != null && modelIds.contains(fields.getModelID());
            for (FldCond condition : fields == null || fieldIds == null ? new FldCond[0] : fields.getFldCond())
                uses |= fieldIds.contains(condition.getId());
            if (uses)
                found.add(new Search());
        }
        return found;
    }

    // ----- search configurations -----

    public synchronized TeamsNumberIdentifier createSearchConfiguration(SearchConfiguration configuration, SecuritySession session)
            throws BaseTeamsException {
        checkName(configuration.getName(), searchConfigurations.values(), null, "search");
        configuration.setId(new TeamsNumberIdentifier(++lastConfigurationId));
        searchConfigurations.put(lastConfigurationId, configuration);
        return configuration.getId();
    }

    public synchronized SearchConfiguration retrieveSearchConfiguration(TeamsNumberIdentifier id, SecuritySession session)
            throws BaseTeamsException {
        SearchConfiguration configuration = searchConfigurations.get(id.asLong());
        if (configuration == null)
            throw error("message.error.searchconfig.not.found", "The search configuration " + id + " does not exist.");
        return configuration;
    }

    /** All search configurations, in the order they were made. */
    public synchronized List<SearchConfiguration> retrieveSearchConfigurationList(boolean withSearches, SecuritySession session)
            throws BaseTeamsException {
        return new ArrayList<SearchConfiguration>(searchConfigurations.values());
    }

    public synchronized void updateSearchConfiguration(SearchConfiguration configuration, SecuritySession session)
            throws BaseTeamsException {
        retrieveSearchConfiguration(configuration.getId(), session);
        checkUnlocked("search" + configuration.getId(), session);
        checkName(configuration.getName(), searchConfigurations.values(), configuration.getId(), "search");
        searchConfigurations.put(configuration.getId().asLong(), configuration);
    }

    public synchronized void deleteSearchConfiguration(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
        retrieveSearchConfiguration(id, session);
        checkUnlocked("search" + id, session);
        searchConfigurations.remove(id.asLong());
        locks.remove("search" + id);
    }

    public synchronized void lockSearchConfiguration(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
        lock("search" + id, session);
    }

    public synchronized void unlockSearchConfiguration(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
        unlock("search" + id, session);
    }

    // ----- facet configurations -----

    public synchronized TeamsNumberIdentifier createFacetConfiguration(FacetConfiguration configuration, SecuritySession session)
            throws BaseTeamsException {
        checkName(configuration.getName(), facetConfigurations.values(), null, "facet");
        configuration.setId(new TeamsNumberIdentifier(++lastConfigurationId));
        facetConfigurations.put(lastConfigurationId, configuration);
        return configuration.getId();
    }

    public synchronized FacetConfiguration retrieveFacetConfigurationById(TeamsNumberIdentifier id, SecuritySession session)
            throws BaseTeamsException {
        FacetConfiguration configuration = facetConfigurations.get(id.asLong());
        if (configuration == null)
            throw error("message.error.facetconfig.not.found", "The facet configuration " + id + " does not exist.");
        return configuration;
    }

    public synchronized List<FacetConfiguration> retrieveFacetConfigurationList(boolean withFields, SecuritySession session)
            throws BaseTeamsException {
        return new ArrayList<FacetConfiguration>(facetConfigurations.values());
    }

    public synchronized void updateFacetConfiguration(FacetConfiguration configuration, SecuritySession session)
            throws BaseTeamsException {
        retrieveFacetConfigurationById(configuration.getId(), session);
        checkUnlocked("facet" + configuration.getId(), session);
        checkName(configuration.getName(), facetConfigurations.values(), configuration.getId(), "facet");
        facetConfigurations.put(configuration.getId().asLong(), configuration);
    }

    /** Deletes a facet configuration, unless a search configuration uses it. */
    public synchronized void deleteFacetConfiguration(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
        FacetConfiguration configuration = retrieveFacetConfigurationById(id, session);
        checkUnlocked("facet" + id, session);
        for (SearchConfiguration search : searchConfigurations.values())
            if (id.equals(search.getFacetConfigurationId())) {
                unlock("facet" + id, session);
                throw error("message.error.facetconfig.in.use", "The facet configuration \"" + configuration.getName()
                        + "\" is used by the search configuration \"" + search.getName() + "\".");
            }
        facetConfigurations.remove(id.asLong());
        locks.remove("facet" + id);
    }

    public synchronized void lockFacetConfiguration(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
        lock("facet" + id, session);
    }

    public synchronized void unlockFacetConfiguration(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
        unlock("facet" + id, session);
    }

    private void checkName(String name, Iterable<?> configurations, TeamsNumberIdentifier id, String kind) throws BaseTeamsException {
        if (name == null || name.trim().length() == 0)
            throw error("message.error.admin." + kind + "config.save", "A name is required for the " + kind + " configuration.");
        for (Object other : configurations) {
            String otherName = other instanceof SearchConfiguration ? ((SearchConfiguration) other).getName()
                    : ((FacetConfiguration) other).getName();
            TeamsNumberIdentifier otherId = other instanceof SearchConfiguration ? ((SearchConfiguration) other).getId()
                    : ((FacetConfiguration) other).getId();
            if (name.trim().equalsIgnoreCase(otherName.trim()) && !otherId.equals(id))
                throw error("message.error.admin." + kind + "config.save", "A " + kind + " configuration named \"" + name
                        + "\" already exists.");
        }
    }

    private void lock(String key, SecuritySession session) throws BaseTeamsException {
        checkUnlocked(key, session);
        locks.put(key, session.getUserId().toString());
    }

    private void unlock(String key, SecuritySession session) {
        if (session.getUserId().toString().equals(locks.get(key)))
            locks.remove(key);
    }

    private void checkUnlocked(String key, SecuritySession session) throws BaseTeamsException {
        String holder = locks.get(key);
        if (holder != null && !holder.equals(session.getUserId().toString()))
            throw error("message.error.config.locked", "The configuration is locked by another user.");
    }

    /** A server error; its cause carries the same message, as the callers read it from there. */
    private static BaseTeamsException error(String messageId, String message) {
        return new BaseTeamsException(messageId, message, new Exception(message));
    }
}
