/*
 * Loads one saved search configuration and prepares everything its edit or view page needs, but
 * only for a system administrator. execute fetches the configuration, copies its scalar properties
 * into the form, and gathers every searchable metadata field from all models, grouping tabular
 * fields under their parent table. It then rebuilds the candidate field entries and the fixed
 * condition entries through the private helpers. getFixedSearchFields reads the cascadingGroups
 * field that execute fills first, and uses getDateType, getOperandCount, setFixedSearchFieldValue
 * and createCascadingDomainValues to complete each entry. Results are handed to the page through
 * request attributes, session attributes and the form.
 */
package com.eldanex.web.searchconfiguration.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.metadata.CascadingDomainValue;
import com.eldanex.metadata.CascadingElement;
import com.eldanex.metadata.CascadingGroup;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.MetadataUtils;
import com.eldanex.metadata.admin.LookupValue;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.search.SearchCondition;
import com.eldanex.search.SearchConfiguration;
import com.eldanex.search.SearchConstants;
import com.eldanex.search.SearchElementReference;
import com.eldanex.search.SearchFieldReference;
import com.eldanex.search.SearchScalarCondition;
import com.eldanex.search.SearchTableFieldReference;
import com.eldanex.search.SearchTableReference;
import com.eldanex.search.SearchTabularCondition;
import com.eldanex.search.SearchTabularFieldCondition;
import com.eldanex.search.facet.FacetConfiguration;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.web.searchconfiguration.CandidateSearchField;
import com.eldanex.web.searchconfiguration.FixedSearchField;
import com.eldanex.web.searchconfiguration.MetadataFieldComparator;
import com.eldanex.web.searchconfiguration.ScalarFixedSearchField;
import com.eldanex.web.searchconfiguration.SearchConfigurationHelper;
import com.eldanex.web.searchconfiguration.SearchField;
import com.eldanex.web.searchconfiguration.SearchOperator;
import com.eldanex.web.searchconfiguration.TabularFieldFixedSearchField;
import com.eldanex.web.searchconfiguration.TabularFixedSearchField;
import com.eldanex.web.searchconfiguration.form.SearchConfigurationForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.privoza.servlet.common.TeamsServlet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action whose execute answers with the "success" forward for administrators and the
 * "failure" forward with an error message for anyone else.
 */
public class ShowSearchConfiguratonAction extends BaseAbstractAction {

	private static final Log log = LogFactory.getLog(ShowSearchConfiguratonAction.class);

	/**
	 * Cascading groups keyed by metadata field id. execute assigns it only when at least one
	 * searchable field has a cascading group, and getFixedSearchFields reads it to decide whether
	 * a condition value is split into cascading levels or treated as plain operands. It stays null
	 * until the first such assignment.
	 */
	private Map<TeamsIdentifier, CascadingGroup> cascadingGroups = null;

	@Override
	@SuppressWarnings("unchecked")
	public ActionForward execute(SecuritySession securitySession, ActionMapping actionMapping, ActionForm actionForm,
	        HttpServletRequest request, HttpServletResponse response) throws Exception {
		log.trace(">>ShowSearchConfiguratonAction");
		ActionForward forward = actionMapping.findForward("success");

		// The check comes before anything is loaded, so a non-administrator gets only the failure
		// forward and errMsgs, with no session or form changes.
		if (!securitySession.isSystemAdministrator()) {
			forward = actionMapping.findForward("failure");
			request.setAttribute("errMsgs",
			        "You do not have permission to perform this action.");
			return forward;
		}

		// Reset on every display so the page starts with no default user group marked as selected.
		request.getSession().setAttribute("isDefaultUserGroupSelected", false);
		SearchConfigurationForm searchConfigurationForm = (SearchConfigurationForm) actionForm;
		String searchConfigId = request.getParameter("searchConfigId");

		XssCleaner clean = TeamsServlet.getXssCleanerInstance();

		log.debug(" Search Configuration Id -- " + searchConfigId);
		String type = clean.clean(request.getParameter("type"));

		log.debug("Type --- " + type);

		request.setAttribute("type", type);

		// Any type other than "view" clears the view-only flag; a missing type leaves whatever
		// flag the session already holds.
		if ((type != null) && (!"view".equals(type))) {
			request.getSession().removeAttribute("viewOnly");
		}
		// The cleaned id is parsed with Long.parseLong, so a missing or non-numeric id throws
		// NumberFormatException out of execute.
		searchConfigId = clean.clean(searchConfigId);
		type = clean.clean(type);
		SearchConfiguration searchConfiguration = AssetSearchServices.getInstance()
		        .retrieveSearchConfiguration(new TeamsNumberIdentifier(Long.parseLong(searchConfigId)), securitySession);

		searchConfigurationForm.setId(searchConfiguration.getId().asString());
		searchConfigurationForm.setName(searchConfiguration.getName());
		searchConfigurationForm.setDescription(searchConfiguration.getDescription());
		searchConfigurationForm.setKeywordSearchAllowed(searchConfiguration.getSearch().isKeywordSearchAllowed());
		// getValidContext folds the list of allowed contexts into a single int for the form.
		searchConfigurationForm.setValidContext(getValidContext(searchConfiguration.getSearch()
		        .getValidSearchContextList()));

		// Fills the "selectedUserGroups" session attribute with readable group paths for the
		// configuration's groups.
		getUserGroupIds(searchConfiguration.getUserGroupIdList(), securitySession, request.getSession());
		searchConfigurationForm.setIsCustomConfig(searchConfiguration.getIsCustomConfig());

		Map<Integer, String> contextMap = SearchConfigurationHelper.getValidRestrictionContexts();
		request.setAttribute("validContexts", contextMap);

		// Get userGroupList
		request.setAttribute("userGroupList", SearchConfigurationHelper.getUserGroupList(securitySession));

		// Get metadata field list
		MetadataModel[] metadataModels = MetadataServices.getInstance().retrieveAllModels(securitySession);
		// Keyed by field id string, so a field reachable from several models is kept once, with
		// the last model read winning.
		Map<String, MetadataField> metadataFieldsList = new HashMap<String, MetadataField>();

		for (MetadataModel metadataModel : metadataModels) {
			MetadataField[] metadataFieldArray = metadataModel.getAllMetadataFields();

			if ((metadataFieldArray != null) && (metadataFieldArray.length > 0)) {

				for (MetadataField metadataField : metadataFieldArray) {
					metadataFieldsList.put(metadataField.getId().asString(), metadataField);
				}
			}
		}

		// HashMap order carries no meaning here; the arrays built from it are sorted further down.
		MetadataField[] metadataFields = metadataFieldsList.values().toArray(
		        new MetadataField[metadataFieldsList.size()]);
		List<MetadataField> candidateSearchableFields = null;
		List<MetadataField> searchableFields = null; // List of fields to be diplayed
		List<TeamsIdentifier> domainIds = null;
		List<TeamsIdentifier> cascadingGroupIds = null;
		Map<String, List<MetadataTableField>> tableNames = new HashMap<String, List<MetadataTableField>>();

		// toArray never returns null, so this branch always runs and the four lists are always
		// created.
		if (metadataFields != null) {
			searchableFields = new ArrayList<MetadataField>();
			candidateSearchableFields = new ArrayList<MetadataField>();
			domainIds = new ArrayList<TeamsIdentifier>();
			cascadingGroupIds = new ArrayList<TeamsIdentifier>();

			for (MetadataField metadataField : metadataFields) {
				// BLOB and CLOB fields are left out even when marked searchable.
				if ((metadataField.isSearchable()) && (!"BLOB".equalsIgnoreCase(metadataField.getDataType()))
				        && (!"CLOB".equalsIgnoreCase(metadataField.getDataType()))) {

					// For tabular fields, the first field seen for a parent table adds a clone
					// that stands for the whole table in the display list; later fields of the
					// same table are only appended to that table's list in tableNames.
					if (metadataField.isTabular()) {
						MetadataTableField metadataTableField = (MetadataTableField) metadataField;
						List<MetadataTableField> tableMetadataFields = null;

						if (tableNames.get(metadataTableField.getParentTableId().asString()) != null) {
							tableMetadataFields = tableNames.get(metadataTableField.getParentTableId().asString());
							tableMetadataFields.add(metadataTableField);
						} else {

							// Create clone for the parent table field to display the name as Parent table
							MetadataField mField = MetadataUtils.createCloneForField(metadataField);
							mField.setPrompt(metadataTableField.getParentTableName());
							mField.setId(metadataTableField.getParentTableId());
							// Clearing the domain keeps the table clone out of the lookup value
							// map built from the display list.
							mField.setDomainId(null);
							searchableFields.add(mField);
							tableMetadataFields = new ArrayList<MetadataTableField>();
							tableMetadataFields.add(metadataTableField);
						}
						// In the branch that found an existing list this stores the same list
						// again; in the other branch it registers the new one.
						tableNames.put(metadataTableField.getParentTableId().asString(), tableMetadataFields);
					} else {
						searchableFields.add(metadataField);

						// Only scalar fields contribute domain ids here; domains of table columns
						// are collected per condition in getFixedSearchFields.
						if (metadataField.isDomained()) {
							domainIds.add(metadataField.getDomainId());
						}
					}

					if (metadataField.getCascadingGroupId() != null) {
						// The entry is the field's own id, which matches cascadingGroups being
						// looked up by field id later on.
						cascadingGroupIds.add(metadataField.getId());
					}
					// The candidate list holds each searchable non-LOB field itself, including
					// table columns, not the table clones.
					candidateSearchableFields.add(metadataField);
				}
			}

		}
		// Convert the collected field lists to arrays for sorting
		MetadataField[] searchableFieldsArray = searchableFields.toArray(new MetadataField[searchableFields.size()]);
		MetadataField[] candidateSearchableFieldsArray = candidateSearchableFields.toArray(new MetadataField[searchableFields
		        .size()]);

		// Both arrays are ordered by MetadataFieldComparator before they reach the page.
		Arrays.sort(searchableFieldsArray, new MetadataFieldComparator());
		Arrays.sort(candidateSearchableFieldsArray, new MetadataFieldComparator());

		request.setAttribute("metadataFields", searchableFieldsArray);
		request.setAttribute("candidateMetadataFields", candidateSearchableFieldsArray);

		// Lookup values are fetched for the display list using the domain ids of scalar fields.
		Map<String, LookupValue[]> fieldToLookupValuesMap = SearchConfigurationHelper.getFieldToLookupValuesMap(
		        searchableFieldsArray, domainIds, securitySession);
		request.setAttribute("fieldToLookupValuesMap", fieldToLookupValuesMap);

		// Get Cascading group for the Metadata Fields
		if ((cascadingGroupIds != null) && (cascadingGroupIds.size() > 0)) {
			cascadingGroups = MetadataServices.getInstance().retrieveCascadingGroupForMetadataField(cascadingGroupIds,
			        securitySession);
		}

		Map<String, SearchOperator[]> searchOperatorsMap = SearchConfigurationHelper
		        .getSearchRelationalOperatorMap(securitySession);
		request.setAttribute("searchOperatorsMap", searchOperatorsMap);

		List<SearchElementReference> searchElementReferences = searchConfiguration.getSearch()
		        .getCandidateFieldList();
		List<SearchField> candidateSearchFields = null;

		// A null or empty reference list becomes an empty list so the page always gets a non-null
		// value.
		if ((searchElementReferences != null) && (searchElementReferences.size() > 0)) {
			candidateSearchFields = getCandidiateSearchFields(searchElementReferences);
		} else {
			candidateSearchFields = new ArrayList<SearchField>();
		}
		log.debug("Candidate Search Fields Size -- " + candidateSearchFields.size());
		// Kept in the session rather than the request, unlike most other results of this action.
		request.getSession().setAttribute("candidateSearchFields", candidateSearchFields);

		List<SearchCondition> searchConditions = searchConfiguration.getSearch().getFixedConditionList();
		List<FixedSearchField> fixedSearchFields = null;

		if ((searchConditions != null) && (searchConditions.size() > 0)) {
			// The candidate array is passed rather than the display array because it holds the
			// table columns too, so getDateType can find their data types.
			fixedSearchFields = getFixedSearchFields(searchConditions, candidateSearchableFieldsArray,
			        searchOperatorsMap, tableNames, securitySession);
		} else {
			fixedSearchFields = new ArrayList<FixedSearchField>();
		}

		if (searchConfiguration.getFacetConfigurationId() != null) {
			searchConfigurationForm.setFacetConfigurationId(searchConfiguration.getFacetConfigurationId().asLong());
		}
		// The facet configuration list is loaded once per session and reused on later displays.
		if (request.getSession().getAttribute("facetConfigurations") == null) {
			List<FacetConfiguration> facetConfigurations = AssetSearchServices.getInstance()
			        .retrieveFacetConfigurationList(false, securitySession);
			request.getSession().setAttribute("facetConfigurations", facetConfigurations);
		}
		log.debug("Fixed Search Fields Size -- " + fixedSearchFields.size());
		request.setAttribute("searchConfigId", searchConfigId);

		// Stored after the facet id is set on the form; the page reads it from the session.
		request.getSession().setAttribute("fixedSearchFields", fixedSearchFields);
		log.trace("<<ShowSearchConfiguratonAction");
		return forward;
	}

	/**
	 * @param searchConditions
	 * @param metadataFields
	 * @param searchOperatorsMap
	 * @param tableNames
	 * @param securitySession
	 * @return
	 * @throws BaseTeamsException
	 */
	private List<FixedSearchField> getFixedSearchFields(List<SearchCondition> searchConditions,
	        MetadataField[] metadataFields, Map<String, SearchOperator[]> searchOperatorsMap,
	        Map<String, List<MetadataTableField>> tableNames, SecuritySession securitySession) throws BaseTeamsException {

		// Each condition becomes one entry, in the same order as the stored conditions.
		List<FixedSearchField> fixedSearchFields = new ArrayList<FixedSearchField>();
		// One counter numbers scalar and tabular entries alike; scalar, tabular, scalar conditions
		// get the labels Search_0, Search_1 and Search_2.
		int i = 0;

		for (SearchCondition searchCondition : searchConditions) {
			ScalarFixedSearchField fixedSearchField = null;

			if (searchCondition instanceof SearchScalarCondition) {
				SearchScalarCondition searchScalarCondition = (SearchScalarCondition) searchCondition;
				fixedSearchField = new ScalarFixedSearchField("Search_" + i++);

				TeamsIdentifier fieldId = searchScalarCondition.getMetadataFieldId();
				// getDateType returns null when the field id is not among the candidate fields,
				// and getOperandCount then returns 0.
				String dataType = getDateType(metadataFields, fieldId);
				fixedSearchField.setFieldId(fieldId.asString());
				fixedSearchField.setDataType(dataType);

				fixedSearchField.setRelationalOperator(searchScalarCondition.getRelationalOperator());
				fixedSearchField.setLeftParen(searchScalarCondition.getLeftParen());
				fixedSearchField.setRightParen(searchScalarCondition.getRightParen());
				fixedSearchField.setOperator(searchScalarCondition.getRelationalOperatorId().asString());

				// A cascading group takes precedence; its level count becomes the operand count
				// instead of the operator's value count.
				if ((cascadingGroups != null) && (cascadingGroups.get(fieldId) != null)) {
					CascadingGroup cascadingGroup = cascadingGroups.get(fieldId);
					createCascadingDomainValues(cascadingGroup, fixedSearchField, searchScalarCondition.getValue(),
					        fieldId.asString(), securitySession);
				} else {
					int operandCount = getOperandCount(searchScalarCondition.getRelationalOperatorId().asString(),
					        dataType, searchOperatorsMap);
					fixedSearchField.setOperandCount(operandCount);
					setFixedSearchFieldValue(fixedSearchField, operandCount, searchScalarCondition.getValue());
				}
				fixedSearchFields.add(fixedSearchField);
			} else if (searchCondition instanceof SearchTabularCondition) {
				SearchTabularCondition searchTabularCondition = (SearchTabularCondition) searchCondition;
				String displayName = null;

				TabularFixedSearchField tabularFixedSearchField = new TabularFixedSearchField();
				tabularFixedSearchField.setLeftParen(searchTabularCondition.getLeftParen());
				tabularFixedSearchField.setRightParen(searchTabularCondition.getRightParen());
				tabularFixedSearchField.setRelationalOperator(searchTabularCondition.getRelationalOperator());
				tabularFixedSearchField.setLabel("Search_" + i++);
				tabularFixedSearchField.setTabular(true);

				// The columns come from the table grouping built in execute; a table with no
				// searchable columns gives null here.
				List<MetadataTableField> metadataTableFields = tableNames.get(searchTabularCondition
				        .getMetadataTableId().asString());
				List<TeamsIdentifier> tableDomainIds = new ArrayList<TeamsIdentifier>();
				List<String> cascadingGroupIds = new ArrayList<String>();

				if (metadataTableFields != null) {

					for (MetadataTableField metadataTableField : metadataTableFields) {
						// Every column in the list belongs to the same table, so the last
						// assignment gives the table name; with a null list it stays null.
						displayName = metadataTableField.getParentTableName();

						if (metadataTableField.isDomained()) {
							tableDomainIds.add(metadataTableField.getDomainId());
						}

						if (metadataTableField.getCascadingGroupId() != null) {
							cascadingGroupIds.add(metadataTableField.getId().asString());
						}
					}
				}

				Map<String, LookupValue[]> fieldToLookupValues = null;
				// Lookup values are fetched only when at least one column of the table has a
				// domain.
				if (tableDomainIds.size() > 0) {
					fieldToLookupValues = SearchConfigurationHelper.getFieldToLookupValuesMap(
					        metadataTableFields.toArray(new MetadataField[0]), tableDomainIds, securitySession);
				}

				if (fieldToLookupValues != null) {
					// The lookup values are copied into a fresh map before being set on the entry.
					Map<String, LookupValue[]> tabularfieldToLookupValuesMap = new HashMap<String, LookupValue[]>();

					for (String key : fieldToLookupValues.keySet()) {
						tabularfieldToLookupValuesMap.put(key, fieldToLookupValues.get(key));
					}
					tabularFixedSearchField.setFieldToLookupValuesMap(tabularfieldToLookupValuesMap);
				}

				tabularFixedSearchField.setDispalyName(displayName);
				// The table entry id has the form "[name]tableId", for example "[Parts]42" for
				// table 42 named Parts.
				tabularFixedSearchField.setFieldId("[" + displayName + "]"
				        + searchTabularCondition.getMetadataTableId().asString());
				tabularFixedSearchField.setMetadataTableFields(metadataTableFields);

				List<SearchTabularFieldCondition> searchTabularFieldConditions = searchTabularCondition
				        .getTabularFieldList();
				List<FixedSearchField> tabularFieldFixedSearchFields = new ArrayList<FixedSearchField>();

				for (SearchTabularFieldCondition searchTabularFieldCondition : searchTabularFieldConditions) {

					TeamsIdentifier fieldId = searchTabularFieldCondition.getMetadataFieldId();
					// Column labels are numbered within their table, so the first column of Parts
					// is "Parts_Search_Field_0".
					fixedSearchField = new TabularFieldFixedSearchField(tabularFixedSearchField.getDispalyName()
					        + "_Search_Field_" + tabularFieldFixedSearchFields.size());

					String dataType = getDateType(metadataFields, fieldId);
					// Column ids carry the raw data type as a prefix, for example "[INTEGER]17"
					// for field 17.
					fixedSearchField.setFieldId("[" + dataType + "]" + fieldId.asString());
					fixedSearchField.setDataType(dataType);
					fixedSearchField.setTabularField(true);
					fixedSearchField.setRelationalOperator(searchTabularFieldCondition.getRelationalOperator());
					fixedSearchField.setLeftParen(searchTabularFieldCondition.getLeftParen());
					fixedSearchField.setRightParen(searchTabularFieldCondition.getRightParen());
					fixedSearchField.setOperator(searchTabularFieldCondition.getRelationalOperatorId().asString());

					if ((cascadingGroups != null) && (cascadingGroups.get(fieldId) != null)) {
						CascadingGroup cascadingGroup = cascadingGroups.get(fieldId);
						createCascadingDomainValues(cascadingGroup, fixedSearchField,
						        searchTabularFieldCondition.getValue(), fieldId.asString(), securitySession);
					} else {

						int operandCount = getOperandCount(searchTabularFieldCondition.getRelationalOperatorId()
						        .asString(), dataType, searchOperatorsMap);
						fixedSearchField.setOperandCount(operandCount);
						setFixedSearchFieldValue(fixedSearchField, operandCount,
						        searchTabularFieldCondition.getValue());
					}
					tabularFieldFixedSearchFields.add(fixedSearchField);
				}

				tabularFixedSearchField.setTabularFieldFixedSearchFields(tabularFieldFixedSearchFields);
				// The list holds the id strings of the table's columns that belong to a cascading
				// group.
				tabularFixedSearchField.setCascadingGroupList(cascadingGroupIds);
				fixedSearchFields.add(tabularFixedSearchField);
			}
		}
		return fixedSearchFields;
	}

	/**
	 * 
	 * @param cascadingGroup
	 * @param scalarFixedSearchField
	 * @param cascadingValue
	 * @param fieldId
	 * @param securitySession
	 * @throws BaseTeamsException
	 */
	private void createCascadingDomainValues(CascadingGroup cascadingGroup,
	        ScalarFixedSearchField scalarFixedSearchField, String cascadingValue, String fieldId,
	        SecuritySession securitySession) throws BaseTeamsException {

		// Levels are read from this map by the keys 1 to its size in the loop below.
		Map<Integer, CascadingElement> elementMap = cascadingGroup.getElementMap();
		Map<String, String> cascadingValueMap = new LinkedHashMap<String, String>();
		Map<String, LookupValue[]> cascadingLookupValuesMap = new LinkedHashMap<String, LookupValue[]>();
		Map<String, Map<String, LookupValue[]>> fieldToCascadingLookupValuesMap = new HashMap<String, Map<String, LookupValue[]>>();
		String[] cascadingValues = new String[0];

		if (cascadingValue != null) {
			// A stored cascading value joins one choice per level with "^"; "EU^DE" splits into
			// ["EU", "DE"].
			cascadingValues = cascadingValue.split("\\^");
		}

		List<CascadingDomainValue> cascadingDomainValues = cascadingGroup.getCascadingDomainValues();

		// When the group carries no values they are fetched from the metadata service.
		if (cascadingDomainValues == null) {
			cascadingDomainValues = MetadataServices.getInstance().retrieveValuesForCascadingGroup(
			        cascadingGroup.getId(), securitySession);
		}
		// Prefix of the choices made so far, growing as "EU^" and then "EU^DE^" in the example
		// above.
		String fieldValue = "";
		for (int j = 1; j <= elementMap.size(); j++) {
			CascadingElement cascadingElement = elementMap.get(j);
			List<LookupValue> lookupValues = new ArrayList<LookupValue>();

			// Options are built for every level up to one past the last stored choice; with two
			// stored choices, levels 1 to 3 get options and deeper levels get empty arrays, so the
			// page can offer the next unchosen level.
			if ((cascadingValues.length + 1) >= j) {

				for (CascadingDomainValue cascadingDomainValue : cascadingDomainValues) {

					// Level 1 takes every row; deeper levels take only rows whose full value
					// starts with the prefix of earlier choices, so with "EU" chosen only rows
					// starting "EU^" supply level 2 options.
					if ((((String) cascadingDomainValue.getFieldValue()).startsWith(fieldValue)) || (j == 1)) {

						// The option is the row's value at level j, with its stored value as id
						// and its display value as label.
						DomainValue domainValue = (DomainValue) cascadingDomainValue.getElementValues().get(j);
						LookupValue lookupValue = new LookupValue();
						lookupValue.setId(domainValue.getFieldValue().toString());
						lookupValue.setValue(domainValue.getDisplayValue());

						// Repeats are dropped as far as LookupValue.equals treats them as equal.
						if (!lookupValues.contains(lookupValue)) {
							lookupValues.add(lookupValue);
						}
					}
				}
				// Only levels that have a stored choice record it and extend the prefix.
				if (cascadingValues.length >= j) {

					// The level key is the element prompt when it is non-empty, otherwise the
					// element's domain id.
					if ((cascadingElement.getPrompt() != null) && (!"".equals(cascadingElement.getPrompt()))) {
						cascadingValueMap.put(cascadingElement.getPrompt(), cascadingValues[j - 1]);
					} else {
						cascadingValueMap.put(cascadingElement.getDomainId().asString(), cascadingValues[j - 1]);
					}
					cascadingValueMap.put(cascadingElement.getPrompt(), cascadingValues[j - 1]);
					fieldValue = fieldValue + cascadingValues[j - 1] + "^";
				}
			}

			// Options use the same key rule; the LinkedHashMap keeps them in level order.
			if ((cascadingElement.getPrompt() != null) && (!"".equals(cascadingElement.getPrompt()))) {
				cascadingLookupValuesMap.put(cascadingElement.getPrompt(), lookupValues.toArray(new LookupValue[0]));
			} else {
				cascadingLookupValuesMap.put(cascadingElement.getDomainId().asString(),
				        lookupValues.toArray(new LookupValue[0]));
			}
		}
		fieldToCascadingLookupValuesMap.put(fieldId, cascadingLookupValuesMap);
		// The operand count is the number of levels in the group, not the number of stored
		// choices.
		scalarFixedSearchField.setOperandCount(cascadingLookupValuesMap.size());
		scalarFixedSearchField.setFieldToCascadingLookupValuesMap(fieldToCascadingLookupValuesMap);
		scalarFixedSearchField.setCascadingValueMap(cascadingValueMap);
	}

	/**
	 * 
	 * @param fixedSearchField
	 * @param operandCount
	 * @param value
	 */
	private void setFixedSearchFieldValue(ScalarFixedSearchField fixedSearchField, int operandCount, String value) {

		// Zero operands means the operator takes no value, so a placeholder text is shown instead.
		if (operandCount == 0) {
			fixedSearchField.setValue("----- NA -----");
		} else if (operandCount == 1) {

			// One operand uses the stored value as is; a null value leaves the field's value
			// unset.
			if (value != null) {
				fixedSearchField.setValue(value);
			}
		} else if (operandCount == 2) {
			List<String> valueList = new ArrayList<String>();

			// Two operands split the value around the first " and "; "10 and 20" gives ["10",
			// "20"]. A value lacking " and " makes indexOf return -1, so substring throws
			// StringIndexOutOfBoundsException.
			if (value != null) {
				valueList.add(value.substring(0, value.indexOf(" and ")));
				valueList.add(value.substring(value.indexOf(" and ") + 5, value.length()));
			}
			// A null value gives an empty list; counts above two set nothing.
			fixedSearchField.setValueList(valueList);
		}
	}

	/**
	 * 
	 * @param relationalOperator
	 * @param dataType
	 * @param searchOperatorsMap
	 * @return
	 */
	private int getOperandCount(String relationalOperator, String dataType,
	        Map<String, SearchOperator[]> searchOperatorsMap) {
		// Returns 0 when the map is null, the data type has no operator set, or no operator has
		// the given id.
		int i = 0;

		if (searchOperatorsMap != null) {

			if (dataType != null) {

				// LOB types use the CHAR operator set and FLOAT, INTEGER and LONG use the NUMBER
				// set; INTEGER with operator id "5" is looked up under "NUMBER".
				if ((dataType.equals("BLOB")) || (dataType.equals("CLOB"))) {
					dataType = "CHAR";
				} else if ((dataType.equals("FLOAT")) || (dataType.equals("INTEGER")) || (dataType.equals("LONG"))) {
					dataType = "NUMBER";
				}
			}
			SearchOperator[] searchOperators = searchOperatorsMap.get(dataType);

			if (searchOperators != null) {

				// There is no break, so if several operators share the id the last one's value
				// count wins.
				for (SearchOperator searchOperator : searchOperators) {
					if (searchOperator.getId().equals(relationalOperator)) {
						i = searchOperator.getNumValues();
					}
				}
			}
		}
		return i;
	}

	/**
	 * 
	 * @param metadataFields
	 * @param fieldId
	 * @return String
	 */
	private String getDateType(MetadataField[] metadataFields, TeamsIdentifier fieldId) {
		// Linear search that returns the data type of the first field with a matching id, or null
		// when none matches.
		String dataType = null;

		if (metadataFields != null) {

			for (MetadataField metadataField : metadataFields) {

				if (fieldId.equals(metadataField.getId())) {
					dataType = metadataField.getDataType();
					break;
				}
			}
		}
		return dataType;
	}

	/**
	 * 
	 * @param searchElementReferences
	 * @return
	 */
	private List<SearchField> getCandidiateSearchFields(List<SearchElementReference> searchElementReferences) {
		// Flattens the references: a field reference gives one entry, a table reference gives one
		// entry per column with the id "[tableId]fieldId". One counter runs across both, so a
		// field followed by a two-column table gives Search_0, Search_1 and Search_2.
		List<SearchField> candidateSearchFields = new ArrayList<SearchField>();
		int i = 0;

		for (SearchElementReference searchElementReference : searchElementReferences) {
			CandidateSearchField searchField = null;

			if (searchElementReference instanceof SearchFieldReference) {
				SearchFieldReference searchFieldReference = (SearchFieldReference) searchElementReference;
				searchField = new CandidateSearchField("Search_" + i++);
				searchField.setFieldId(searchFieldReference.getFieldId().asString());
				searchField.setDefaultSelected(searchFieldReference.isDefaultSelected());
				candidateSearchFields.add(searchField);
			} else if (searchElementReference instanceof SearchTableReference) {
				SearchTableReference searchTableReference = (SearchTableReference) searchElementReference;
				List<SearchTableFieldReference> searchTableFieldReferences = searchTableReference
				        .getTableFieldReferenceList();

				for (SearchTableFieldReference searchTableFieldReference : searchTableFieldReferences) {
					searchField = new CandidateSearchField("Search_" + i++);
					searchField.setFieldId("[" + searchTableReference.getTableId().asString() + "]"
					        + searchTableFieldReference.getFieldId().asString());
					searchField.setDefaultSelected(searchTableFieldReference.isDefaultSelected());
					candidateSearchFields.add(searchField);
				}
			}
		}
		return candidateSearchFields;
	}

	/**
	 * 
	 * @param userGroupIdsList
	 * @param securitySession
	 * @param httpSession 
	 * @throws BaseTeamsException
	 */
	private void getUserGroupIds(List<TeamsNumberIdentifier> userGroupIdsList, SecuritySession securitySession,
	        HttpSession httpSession) throws BaseTeamsException {
		// Maps each group id to its readable path. The session attribute is written only when
		// there is at least one group, so an empty list leaves any earlier value in place.
		Map<String, String> selectedUserGroups = new HashMap<String, String>();
		String userGroupName = null;

		if ((userGroupIdsList != null) && (userGroupIdsList.size() > 0)) {

			for (TeamsNumberIdentifier userGroupId : userGroupIdsList) {
				userGroupName = "";

				// The parentage array is joined in the order the service returns it.
				UserGroup[] parentageArray = UserGroupServices.getInstance().retrieveUserGroupParentage(userGroupId,
				        securitySession);
				int length = parentageArray.length;

				for (int i = 0; i < length; i++) {
					userGroupName = userGroupName + parentageArray[i].getName();

					if (i != (length - 1)) {
						// The separator is HTML-escaped because the path is written into a page.
						// For example, a parentage of Root then Child gives "Root&gt;Child".
						userGroupName = userGroupName + "&gt;";
					}
				}
				selectedUserGroups.put(userGroupId.asString(), userGroupName);
			}
			httpSession.setAttribute("selectedUserGroups", selectedUserGroups);
		}
	}

	/**
	 * 
	 * @param validContexts
	 * @return
	 */
	private int getValidContext(List<SearchConstants.CONTEXT_TYPE> validContexts) {
		// Two contexts give 3, a single context gives its own type value, and a null list or any
		// other size gives 0.
		int validContext = 0;

		if (validContexts != null) {

			if (validContexts.size() == 2) {
				validContext = 3;
			} else if (validContexts.size() == 1) {
				validContext = validContexts.get(0).getTypeValue();
			}
		}
		return validContext;
	}
}
