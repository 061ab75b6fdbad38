/*
 * Gathers the reference data the advanced search configuration pages need and stores it as request
 * and session attributes. constructDefaultData is the entry point: it loads all metadata models
 * and keeps the searchable fields that are not BLOB or CLOB, using one clone per table for tabular
 * fields. It sorts them by prompt, then calls getFieldToLookupValuesMap with the domain ids it
 * collected along the way. It also calls getSearchRelationalOperatorMap, which filters the
 * service's operators through isOperatorSupportedBySearchEngine. Restriction contexts and user
 * groups come from the two small helpers, and facet configurations are cached in the HTTP session
 * and fetched only while that attribute is absent.
 */
package com.eldanex.web.searchconfiguration;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdMap;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.MetadataUtils;
import com.eldanex.metadata.admin.LookupValue;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.search.SearchRelationalOperator;
import com.eldanex.search.facet.FacetConfiguration;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Helper class for advanced search configuration. It retrieves helper data required
 * for search configuration e.g. : user groups, metadata field,
 * searchable metadata fields, config.  
 */
public class SearchConfigurationHelper {

	  /**
	   * Returns the Map of valid context values.
	   * 
	   * @return Map , the Map containing the valid context values..
	   */
	public static Map<Integer, String> getValidRestrictionContexts(){
		// A LinkedHashMap keeps insertion order, so iterating the map yields keys 0, 1, 2, 3 in
		// that order.
		Map<Integer,String> contextMap = new LinkedHashMap<Integer, String>();
			// Key 0 means no restriction option, 1 and 2 are single kinds, and 3 is the two
			// combined.
			contextMap.put(0, "No \"Search Within\" Options");
			contextMap.put(1, "Folders");
			contextMap.put(2, "Categories");
			contextMap.put(3, "Both Folders and Categories");
		return contextMap;
	}

	/**
	 * Arrays.asList gives a fixed-size list backed by the service's array; add or remove on it
	 * throws UnsupportedOperationException.
	 */
	public static List<UserGroup> getUserGroupList(SecuritySession securitySession) throws BaseTeamsException{
		return Arrays.asList(UserGroupServices.getInstance().retrieveAllUserGroups(securitySession));
	}

	/**
	 * Maps each field id to the lookup values of its domain (null when the field has none).
	 */
	public static Map<String, LookupValue[]> getFieldToLookupValuesMap(MetadataField[] searchableFields, List<TeamsIdentifier> domainIds, SecuritySession securitySession) throws BaseTeamsException {
		// One service call fetches the domain values for every collected domain id at once; each
		// field is then matched against the result by its own domain id.
		TeamsIdMap<DomainValue[]> domainMap = MetadataServices.getInstance().retrieveDomainValuesForDomains(domainIds.toArray(new TeamsIdentifier[domainIds.size()]), securitySession);
		Map<String, LookupValue[]>fieldToLookupValuesMap = new HashMap<String, LookupValue[]>();
		for(MetadataField metadataField : searchableFields){
			DomainValue[] values = (DomainValue[])domainMap.getAssociatedObjectForTeamsId(metadataField.getDomainId());
			// A field whose domain has no entry in the result keeps null here and is still put in
			// the map, so callers must handle a null array.
			LookupValue[] lookups = null;
			if(values != null){
				lookups = new LookupValue[values.length];
				for(int i = 0; i < lookups.length; i++){
					// A domain value need not be a String; any other type becomes its toString()
					// form, so the number 42 becomes the id "42".
					Object value = values[i].getFieldValue();
					String code;
					if (value instanceof String) {
						code = (String) value;
					} else {
						code = value.toString();
					}
					LookupValue lookupValue = new LookupValue();
					// The id holds the stored code and the value holds the display text shown for
					// it.
					lookupValue.setId(code);
					lookupValue.setValue(values[i].getDisplayValue());
					lookups[i] = lookupValue;
				}
			}
			// Keyed by the field id string; if two fields share an id, the later one overwrites
			// the earlier entry.
			fieldToLookupValuesMap.put(metadataField.getId().asString(), lookups);
		}
		return fieldToLookupValuesMap;
	}

	/**
	 * True only for an exact, case-sensitive match against the 25 ids below; the list is rebuilt
	 * on every call and searched linearly.
	 */
	public static boolean isOperatorSupportedBySearchEngine(String operatorId){
		List<String> searchEngineCompatiableOperators = new ArrayList<String>();
		searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.CHAR.CONTAINS");
		searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.CHAR.DOES NOT CONTAIN");
		searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.CHAR.IS EMPTY");
		searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.CHAR.IS NOT EMPTY");
		searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.NUMBER.IS");
		searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.NUMBER.IS AT LEAST");
		searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.NUMBER.IS AT MOST");
		searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.NUMBER.IS BETWEEN");
		searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.NUMBER.IS EMPTY");
		searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.NUMBER.IS LESS THAN");
		searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.NUMBER.IS MORE THAN");
		searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.NUMBER.IS NOT");
		searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.NUMBER.IS NOT EMPTY");
		searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.DATE.IS");
		searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.DATE.IS AFTER");
		searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.DATE.IS BEFORE");
		searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.DATE.IS BETWEEN");
		searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.DATE.IS IN LAST 30 DAYS");
		searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.DATE.IS IN LAST 7 DAYS");
		searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.DATE.IS ON OR AFTER");
		searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.DATE.IS ON OR BEFORE");
		searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.DATE.IS TODAY");
		searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.DATE.IS WITHIN 30 DAYS OF");
		searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.DATE.IS WITHIN 7 DAYS OF");
		searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.DATE.IS YESTERDAY");
		if(searchEngineCompatiableOperators.contains(operatorId)){
			return true;
		}
		return false;
	}
	
	/**
	 * Groups the supported search operators by data type (CHAR, NUMBER, DATE).
	 */
	public static Map<String, SearchOperator[]> getSearchRelationalOperatorMap(SecuritySession securitySession) throws BaseTeamsException{
		// Only the three data types that the branches below sort into are requested.
		SearchRelationalOperator[] searchRelationalOperators = AssetSearchServices.getInstance().retrieveSearchRelationalOperators(new String[] {"CHAR", "DATE", "NUMBER"}, securitySession);
		List<SearchOperator> numOperators = new ArrayList<SearchOperator>();
		List<SearchOperator> dateOperators = new ArrayList<SearchOperator>();
		List<SearchOperator> charOperators = new ArrayList<SearchOperator>();

		if(searchRelationalOperators != null){
			for (SearchRelationalOperator searchRelationalOperator : searchRelationalOperators) {
				// Operators with a null id or an id outside the supported list are dropped, and a
				// datatype other than CHAR, NUMBER or DATE matches no branch and is ignored.
				if (searchRelationalOperator.getId() != null && isOperatorSupportedBySearchEngine(searchRelationalOperator.getId().getTeamsId())) {
					if ("CHAR".equals(searchRelationalOperator.getDatatype())) {
						// The id is stored in its string form; the service's order is kept within
						// each data type's list.
						charOperators.add(new SearchOperator(searchRelationalOperator.getName(), searchRelationalOperator.getDatatype(), searchRelationalOperator.getExpectedValueCount(), searchRelationalOperator.getId().asString()));
					} else if ("NUMBER".equals(searchRelationalOperator.getDatatype())) {
						numOperators.add(new SearchOperator(searchRelationalOperator.getName(), searchRelationalOperator.getDatatype(), searchRelationalOperator.getExpectedValueCount(), searchRelationalOperator.getId().asString()));
					} else if ("DATE".equals(searchRelationalOperator.getDatatype())) {
						dateOperators.add(new SearchOperator(searchRelationalOperator.getName(), searchRelationalOperator.getDatatype(), searchRelationalOperator.getExpectedValueCount(), searchRelationalOperator.getId().asString()));
					}
				}
			}
		}

		// A data type with no supported operators gets no key at all, so callers see a missing
		// entry rather than an empty array.
		Map<String, SearchOperator[]> searchOperatorsMap = new HashMap<String, SearchOperator[]>();
		if(numOperators != null && numOperators.size() > 0){
			searchOperatorsMap.put("NUMBER", numOperators.toArray(new SearchOperator[numOperators.size()]));
		}
		if(charOperators != null && charOperators.size() > 0){
			searchOperatorsMap.put("CHAR", charOperators.toArray(new SearchOperator[charOperators.size()]));
		}
		if(dateOperators != null && dateOperators.size() > 0) {
			searchOperatorsMap.put("DATE", dateOperators.toArray(new SearchOperator[dateOperators.size()]));
		}
		
		return searchOperatorsMap;
	}
	
	/**
	 * Fills the request with valid contexts, user groups, searchable and candidate fields, lookup
	 * values and operators; any failing service call propagates as BaseTeamsException and leaves
	 * later attributes unset.
	 */
	public static void constructDefaultData(HttpServletRequest request, SecuritySession securitySession) throws BaseTeamsException{
		
		
		Map<Integer, String> contextMap = SearchConfigurationHelper.getValidRestrictionContexts();
		request.setAttribute(SearchConfigurationConstants.VALID_CONTEXTS, contextMap);
		
		List<UserGroup> userGroupsList = SearchConfigurationHelper.getUserGroupList(securitySession);
		request.setAttribute(SearchConfigurationConstants.USER_GROUP_LIST, userGroupsList);
		
		// construct Metadata field list and set request attribute.
		MetadataModel[] metadataModels = MetadataServices.getInstance().retrieveAllModels(securitySession);
		// Keyed by field id, so a field returned by several models appears once; the HashMap loses
		// ordering, which the sort below restores.
		Map<String, MetadataField> metadataFieldsList = new HashMap<String, MetadataField>();
		for(MetadataModel metadataModel : metadataModels){
			MetadataField[] metadataFieldArray = metadataModel.getAllMetadataFields();
			if(metadataFieldArray != null && metadataFieldArray.length > 0){
				for(MetadataField metadataField : metadataFieldArray){
					metadataFieldsList.put(metadataField.getId().asString(), metadataField);
				}
			}
		}
		MetadataField[] metadataFields = metadataFieldsList.values().toArray(new MetadataField[metadataFieldsList.size()]);
		List<MetadataField> candidateSearchableFields = null;
		List<MetadataField> searchableFields = null;
		List<TeamsIdentifier> domainIds = null;
		if(metadataFields != null){
			List<String> tableNames = new ArrayList<String>();
			searchableFields = new ArrayList<MetadataField>();
			candidateSearchableFields = new ArrayList<MetadataField>();
			domainIds = new ArrayList<TeamsIdentifier>();
			for (MetadataField metadataField : metadataFields) {
				// BLOB and CLOB fields are excluded even when searchable; the type comparison
				// ignores case.
				if(metadataField.isSearchable() && !"BLOB".equalsIgnoreCase(metadataField.getDataType()) && !"CLOB".equalsIgnoreCase(metadataField.getDataType())){
					// Each table appears once among the searchable fields: whichever of its
					// columns is met first is cloned and given the table's name as prompt and the
					// table's id as id. Its domain id is cleared, so columns A and B of table T
					// yield a single entry with prompt T and no domain.
					if(metadataField.isTabular()){
						if(!tableNames.contains(((MetadataTableField)metadataField).getParentTableName())){
							MetadataField mField = MetadataUtils.createCloneForField(metadataField);
							mField.setPrompt(((MetadataTableField)metadataField).getParentTableName());
							mField.setId(((MetadataTableField)metadataField).getParentTableId());
							mField.setDomainId(null);
							searchableFields.add(mField);
							tableNames.add(((MetadataTableField)metadataField).getParentTableName());
						}
					}else{
						// Scalar fields are kept as they are, and each domained field queues its
						// domain id for the bulk lookup, so a domain shared by several fields is
						// queued more than once.
						searchableFields.add(metadataField);
						if(metadataField.isDomained()){
							domainIds.add(metadataField.getDomainId());
						}
					}
					// Candidate fields keep every searchable column individually, tabular or not,
					// so this list can be longer than the searchable list.
					candidateSearchableFields.add(metadataField);
				}
			}
		}
		
		MetadataField[] searchableFieldsArray = searchableFields.toArray(new MetadataField[searchableFields.size()]);
		MetadataField[] candidateSearchableFieldsArray = candidateSearchableFields.toArray(new MetadataField[searchableFields.size()]);
		
		// Sorting by prompt places a tabular entry by its table name, since its prompt was
		// replaced above.
		Arrays.sort(searchableFieldsArray, new MetadataFieldComparator());
		Arrays.sort(candidateSearchableFieldsArray, new MetadataFieldComparator());

		request.setAttribute(SearchConfigurationConstants.METADATA_FIELDS, searchableFieldsArray);
		// Readers must use the literal "candidateMetadataFields", which differs from the
		// CANDIDATE_SEARCH_FIELDS constant.
		request.setAttribute("candidateMetadataFields", candidateSearchableFieldsArray);
		// Receives the sorted array, so the map holds one entry per searchable field, tabular
		// table entries included.
		Map<String, LookupValue[]>fieldToLookupValuesMap = SearchConfigurationHelper.getFieldToLookupValuesMap(searchableFieldsArray, domainIds, securitySession);
		request.setAttribute(SearchConfigurationConstants.FIELD_TO_LOOKUP_VALUES_MAP, fieldToLookupValuesMap);
		Map<String, SearchOperator[]>  searchOperatorsMap = SearchConfigurationHelper.getSearchRelationalOperatorMap(securitySession);
		// The literal equals SearchConfigurationConstants.SEARCH_OPERATORS_MAP.
		request.setAttribute("searchOperatorsMap", searchOperatorsMap);
		
		// set facet configuration list
		if(request.getSession().getAttribute(SearchConfigurationConstants.FACET_CONFIGURATIONS) == null){
			List<FacetConfiguration> facetConfigurations = AssetSearchServices.getInstance().retrieveFacetConfigurationList(false, securitySession);
			request.getSession().setAttribute(SearchConfigurationConstants.FACET_CONFIGURATIONS, facetConfigurations);
		}
	}
	
	
}
