/*
 * Builds the request and session data that the search configuration pages need in order to show
 * their options, with constructDefaultData as the method that puts it all together. That method
 * sets the "search within" contexts and the user groups, then collects the metadata fields of
 * every model once each by id. From these it makes a display list, in which each table is reduced
 * to one header entry, and a candidate list that keeps each searchable column. Next it derives
 * lookup values for domained fields and the operators grouped by datatype, keeping only the
 * operator ids accepted by isOperatorSupportedBySearchEngine. Facet configurations are loaded once
 * and then kept in the HTTP session.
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
 * This call will contain some common methods that are used by other classes
 * here.
 */
public class SearchConfigurationHelper {
  /**
   * Retrieves a map of valid contexts that search results can be restricted to.
   * 
   * @return
   */
  public static Map<Integer, String> getValidRestrictionContexts() {
    // A LinkedHashMap keeps insertion order, so the page lists key 0 before key 1.
    Map<Integer, String> contextMap = new LinkedHashMap<Integer, String>();
    contextMap.put(0, "No \"Search Within\" Options");
    contextMap.put(1, "Folders");
    return contextMap;
  }

  /**
   * Constructs a list of available user groups that an administrator may associate with
   * search configuration
   * 
   * @param securitySession
   * @return
   * @throws BaseTeamsException
   */
  public static List<UserGroup> getUserGroupList(SecuritySession securitySession)
      throws BaseTeamsException {
    UserGroupServices userGroupServices = UserGroupServices.getInstance();
    List<UserGroup> userGroupList = null;
    // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add to it or
    // remove from it.
    userGroupList = Arrays.asList(userGroupServices
        .retrieveAllUserGroups(securitySession));
    return userGroupList;
  }

  /**
   * This method retrieves Map of Search Field to its Lookup Values based on the
   * information from the MetadataField and DomainValue.
   * 
   * @param fixedSearchFields
   * @param domainIds
   * @param securitySession
   * @return
   * @throws BaseTeamsException
   */
  public static Map<String, LookupValue[]> getFieldToLookupValuesMap(
      MetadataField[] fixedSearchFields, List<TeamsIdentifier> domainIds,
      SecuritySession securitySession) throws BaseTeamsException {
    // A single batched call fetches the domain values for every collected domain id at once.
    TeamsIdMap<DomainValue[]> domainMap = MetadataServices.getInstance()
        .retrieveDomainValuesForDomains(
            domainIds.toArray(new TeamsIdentifier[domainIds.size()]),
            securitySession);
    Map<String, LookupValue[]> fieldToLookupValuesMap = new HashMap<String, LookupValue[]>();
    // Each field gets an entry. Fields that are not domained, and table headers (whose domain id
    // is cleared), map to null rather than to an empty array.
    for (MetadataField metadataField : fixedSearchFields) {
      DomainValue[] values = (DomainValue[]) domainMap
          .getAssociatedObjectForTeamsId(metadataField.getDomainId());
      LookupValue[] lookups = null;
      if (values != null) {
        lookups = new LookupValue[values.length];
        for (int i = 0; i < lookups.length; i++) {
          // A non-string value is turned into its text as the lookup code; for example the Integer
          // 5 becomes "5". The display value is used unchanged.
          Object value = values[i].getFieldValue();
          String code;
          if (value instanceof String)
            code = (String) value;
          else
            code = value.toString();
          LookupValue lookupValue = new LookupValue();
          lookupValue.setId(code);
          lookupValue.setValue(values[i].getDisplayValue());
          lookups[i] = lookupValue;
        }
      }
      // The key is the field's id text; for a table header this is the parent table's id.
      fieldToLookupValuesMap.put(metadataField.getId().asString(), lookups);
    }
    return fieldToLookupValuesMap;
  }

  /**
   * Fetches the CHAR, DATE and NUMBER operators and keeps only those that have an id on the search
   * engine whitelist. It wraps each one as a SearchOperator under its datatype. A datatype with no
   * supported operator gets no key at all, so a lookup returns null rather than an empty array.
   * Operators of any other datatype are dropped.
   */
  public static Map<String, SearchOperator[]> getSearchRelationalOperatorMap(
      SecuritySession securitySession) throws BaseTeamsException {
    SearchRelationalOperator[] searchRelationalOperators = AssetSearchServices
        .getInstance().retrieveSearchRelationalOperators(
            new String[] { "CHAR", "DATE", "NUMBER" }, securitySession);
    List<SearchOperator> numOperators = new ArrayList<SearchOperator>();
    List<SearchOperator> dateOperators = new ArrayList<SearchOperator>();
    List<SearchOperator> charOperators = new ArrayList<SearchOperator>();
    if (searchRelationalOperators != null) {
      for (SearchRelationalOperator searchRelationalOperator : searchRelationalOperators) {
        // Operators without an id are skipped before the whitelist check, because that check reads
        // the id's teams id.
        if ((searchRelationalOperator.getId() != null)
            && (isOperatorSupportedBySearchEngine(searchRelationalOperator
                .getId().getTeamsId()))) {
          if ("CHAR".equals(searchRelationalOperator.getDatatype())) {
            charOperators.add(new SearchOperator(searchRelationalOperator
                .getName(), searchRelationalOperator.getDatatype(),
                searchRelationalOperator.getExpectedValueCount(),
                searchRelationalOperator.getId().asString()));
          } else if ("NUMBER".equals(searchRelationalOperator.getDatatype())) {
            numOperators.add(new SearchOperator(searchRelationalOperator
                .getName(), searchRelationalOperator.getDatatype(),
                searchRelationalOperator.getExpectedValueCount(),
                searchRelationalOperator.getId().asString()));
          } else if ("DATE".equals(searchRelationalOperator.getDatatype())) {
            dateOperators.add(new SearchOperator(searchRelationalOperator
                .getName(), searchRelationalOperator.getDatatype(),
                searchRelationalOperator.getExpectedValueCount(),
                searchRelationalOperator.getId().asString()));
          }
        }
      }
    }
    Map<String, SearchOperator[]> searchOperatorsMap = new HashMap<String, SearchOperator[]>();
    // Only datatypes that kept at least one operator are added to the map.
    if ((numOperators != null) && (numOperators.size() > 0)) {
      searchOperatorsMap.put("NUMBER",
          numOperators.toArray(new SearchOperator[numOperators.size()]));
    }
    if ((charOperators != null) && (charOperators.size() > 0)) {
      searchOperatorsMap.put("CHAR",
          charOperators.toArray(new SearchOperator[charOperators.size()]));
    }
    if ((dateOperators != null) && (dateOperators.size() > 0)) {
      searchOperatorsMap.put("DATE",
          dateOperators.toArray(new SearchOperator[dateOperators.size()]));
    }
    return searchOperatorsMap;
  }

  /**
   * This method will construct all the default data that are needed for the JSP
   * page to present the valid available options.
   * 
   * @param request
   * @throws BaseTeamsException
   */
  public static void constructDefaultData(HttpServletRequest request,
      SecuritySession securitySession) throws BaseTeamsException {
    Map<Integer, String> contextMap = SearchConfigurationHelper
        .getValidRestrictionContexts();
    request.setAttribute("validContexts", contextMap);
    request.setAttribute("userGroupList", SearchConfigurationHelper
        .getUserGroupList(securitySession));
	
    // ---- Retrieve all metadata fields for the system ----
    MetadataServices metadataServices = MetadataServices.getInstance();
    MetadataModel[] metadataModels = metadataServices
        .retrieveAllModels(securitySession);
    // Keyed by the id text, so a field that belongs to several models appears once.
    Map<String, MetadataField> metadataFieldsList = new HashMap<String, MetadataField>();
    for (MetadataModel metadataModel : metadataModels) {
      MetadataField[] metadataFieldArray = metadataModel
          .getAllMetadataFields();
      if ((metadataFieldArray != null) && (metadataFieldArray.length > 0)) {
        for (MetadataField mField : metadataFieldArray) {
          // Fields shared by several models are kept once, keyed by id
          metadataFieldsList.put(mField.getId().asString(), mField);
        }
      }
    }
    // HashMap values come back in no fixed order; the sort below gives the page a stable order.
    MetadataField[] metadataFields2 = metadataFieldsList.values().toArray(
        new MetadataField[metadataFieldsList.size()]);
    List<MetadataField> candidateSearchableFields = null;
    List<MetadataField> searchableFields = null;
    List<TeamsIdentifier> domainIds = null;
    if (metadataFields2 != null) {
      List<String> tableNames = new ArrayList<String>();
      searchableFields = new ArrayList<MetadataField>();
      candidateSearchableFields = new ArrayList<MetadataField>();
      domainIds = new ArrayList<TeamsIdentifier>();
      for (MetadataField mField : metadataFields2) {
        // BLOB and CLOB fields are never offered, whatever the case of their type name; a type of
        // "clob" is excluded too.
        if ((mField.isSearchable())
            && (!"BLOB".equalsIgnoreCase(mField.getDataType()))
            && (!"CLOB".equalsIgnoreCase(mField.getDataType()))) {
          // Only non-tabular fields add their domain id, so table headers never receive lookup
          // values.
          if (!mField.isTabular()) {
            searchableFields.add(mField);
            // Add the domain id for lookup purposes if it is a domain field
            if (mField.isDomained()) {
              domainIds.add(mField.getDomainId());
            }
          } else {
            // The first searchable column of each table creates the table's header. For a table
            // "Rights" with columns Territory and Term, the display list gets one "Rights" entry,
            // while both columns still go into the candidate list.
            if (!tableNames.contains(((MetadataTableField) mField)
                .getParentTableName())) {
              // ---- If the field is a tabular field then changed it to a
              // table header ----
              MetadataField mField2 = MetadataUtils
                  .createCloneForField(mField);
              mField2
                  .setPrompt(((MetadataTableField) mField).getParentTableName());
              mField2
                  .setId(((MetadataTableField) mField).getParentTableId());
              mField2.setDomainId(null);
              searchableFields.add(mField2);
              tableNames
                  .add(((MetadataTableField) mField).getParentTableName());
            }
          }
          // Each searchable field, tabular or not, goes into the candidate list in its original
          // form.
          candidateSearchableFields.add(mField);
        }
      }
    }
    MetadataField[] searchableFieldsArray = searchableFields
        .toArray(new MetadataField[searchableFields.size()]);
    // The array passed in is sized by the display count. That count never exceeds the candidate
    // count, because each display entry comes with a candidate entry. So toArray either fills the
    // array exactly or allocates one of the right size, and no null reaches the sort.
    MetadataField[] candidateSearchableFieldsArray = candidateSearchableFields
        .toArray(new MetadataField[searchableFields.size()]);
    Arrays.sort(searchableFieldsArray, new MetadataFieldComparator());
    Arrays.sort(candidateSearchableFieldsArray, new MetadataFieldComparator());
    request.setAttribute("metadataFields", searchableFieldsArray);
    request.setAttribute("candidateMetadataFields", candidateSearchableFieldsArray);

    // Lookups are built for the display list only, so table headers and fields without a domain
    // map to null.
    Map<String, LookupValue[]> fieldToLookupValuesMap = getFieldToLookupValuesMap(
        searchableFieldsArray, domainIds, securitySession);
    request.setAttribute("fieldToLookupValuesMap", fieldToLookupValuesMap);
    Map<String, SearchOperator[]> searchOperatorsMap = SearchConfigurationHelper
        .getSearchRelationalOperatorMap(securitySession);
    request.setAttribute("searchOperatorsMap", searchOperatorsMap);

    // Facet configurations are fetched only when the session has none yet; once stored, later
    // calls in the same session reuse them without refreshing.
    if (request.getSession().getAttribute("facetConfigurations") == null) {
      List<FacetConfiguration> facetConfigurations = AssetSearchServices
          .getInstance().retrieveFacetConfigurationList(false, securitySession);
      request.getSession().setAttribute("facetConfigurations",
          facetConfigurations);
    }
  }

  /**
   * Rebuilds the fixed list of operator ids on each call and checks the given id for an exact,
   * case-sensitive match. "ELDANEX.OPERATOR.DATE.IS TODAY" returns true, a lower-case spelling
   * returns false, and null returns false because the list holds no null.
   */
  public static boolean isOperatorSupportedBySearchEngine(String operatorId) {
    List<String> searchEngineCompatiableOperators = new ArrayList<String>();
    searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.CHAR.CONTAINS");
    searchEngineCompatiableOperators
        .add("ELDANEX.OPERATOR.CHAR.DOES NOT CONTAIN");
    searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.CHAR.IS EMPTY");
    searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.CHAR.IS NOT EMPTY");
    searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.NUMBER.IS");
    searchEngineCompatiableOperators
        .add("ELDANEX.OPERATOR.NUMBER.IS AT LEAST");
    searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.NUMBER.IS AT MOST");
    searchEngineCompatiableOperators
        .add("ELDANEX.OPERATOR.NUMBER.IS BETWEEN");
    searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.NUMBER.IS EMPTY");
    searchEngineCompatiableOperators
        .add("ELDANEX.OPERATOR.NUMBER.IS LESS THAN");
    searchEngineCompatiableOperators
        .add("ELDANEX.OPERATOR.NUMBER.IS MORE THAN");
    searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.NUMBER.IS NOT");
    searchEngineCompatiableOperators
        .add("ELDANEX.OPERATOR.NUMBER.IS NOT EMPTY");
    searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.DATE.IS");
    searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.DATE.IS AFTER");
    searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.DATE.IS BEFORE");
    searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.DATE.IS BETWEEN");
    searchEngineCompatiableOperators
        .add("ELDANEX.OPERATOR.DATE.IS IN LAST 30 DAYS");
    searchEngineCompatiableOperators
        .add("ELDANEX.OPERATOR.DATE.IS IN LAST 7 DAYS");
    searchEngineCompatiableOperators
        .add("ELDANEX.OPERATOR.DATE.IS ON OR AFTER");
    searchEngineCompatiableOperators
        .add("ELDANEX.OPERATOR.DATE.IS ON OR BEFORE");
    searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.DATE.IS TODAY");
    searchEngineCompatiableOperators
        .add("ELDANEX.OPERATOR.DATE.IS WITHIN 30 DAYS OF");
    searchEngineCompatiableOperators
        .add("ELDANEX.OPERATOR.DATE.IS WITHIN 7 DAYS OF");
    searchEngineCompatiableOperators.add("ELDANEX.OPERATOR.DATE.IS YESTERDAY");
    if (searchEngineCompatiableOperators.contains(operatorId)) {
      return true;
    } else {
      return false;
    }
  }
}
