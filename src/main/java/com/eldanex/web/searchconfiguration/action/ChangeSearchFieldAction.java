/*
 * Rebuilds the search-configuration editing page after the user changes a field. It gathers every
 * searchable metadata field except BLOB and CLOB, folds the columns of each table into one entry
 * per table, and sets the field lists, lookup values and operators as request attributes. It then
 * fills the session's candidate and fixed search fields from the request, building cascading
 * dropdowns for fields in a cascading group or operator and operand defaults for the rest. Last,
 * it swaps each fixed field between scalar and tabular form when its tabular flag no longer
 * matches its class. The tableNames map from the first loop feeds createTabularFixedSearchField,
 * so it must be filled before that swap.
 */
package com.eldanex.web.searchconfiguration.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.CascadingDomainValue;
import com.eldanex.metadata.CascadingElement;
import com.eldanex.metadata.CascadingGroup;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.MetadataUtils;
import com.eldanex.metadata.admin.LookupValue;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.search.facet.FacetConfiguration;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.searchconfiguration.FixedSearchField;
import com.eldanex.web.searchconfiguration.MetadataFieldComparator;
import com.eldanex.web.searchconfiguration.ScalarFixedSearchField;
import com.eldanex.web.searchconfiguration.SearchConfigurationHelper;
import com.eldanex.web.searchconfiguration.SearchField;
import com.eldanex.web.searchconfiguration.SearchOperator;
import com.eldanex.web.searchconfiguration.TabularFieldFixedSearchField;
import com.eldanex.web.searchconfiguration.TabularFixedSearchField;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ChangeSearchFieldAction extends BaseAbstractAction
{

    private static final Log log = LogFactory.getLog(ChangeSearchFieldAction.class);

    @Override
    public ActionForward execute(SecuritySession securitySession, ActionMapping mapping,
                                 ActionForm form, HttpServletRequest request,
                                 HttpServletResponse response) throws Exception
    {
        log.trace(">>ChangeSearchFieldAction");

        // The request always goes to the "success" forward; this action has no failure path of its
        // own.
        ParameterActionForward forward =
                new ParameterActionForward(mapping.findForward("success"));

        Map<Integer, String> contextMap =
                SearchConfigurationHelper.getValidRestrictionContexts();
        request.setAttribute("validContexts", contextMap);

        request.setAttribute("userGroupList",
                             SearchConfigurationHelper.getUserGroupList(securitySession));

        // Every metadata field visible to the session; the loop below sorts these into the page's
        // lists.
        MetadataField[] metadataFields =
                MetadataServices.getInstance().retrieveAllFields(securitySession);
        List<MetadataField> candidateSearchableFields = null;
        List<MetadataField> searchableFields = null;
        List<TeamsIdentifier> domainIds = null;
        List<TeamsIdentifier> cascadingGroupIds = null;
        // Maps a parent table name to its searchable column fields. createTabularFixedSearchField
        // looks this up by the table name taken from between the brackets of a tabular field id.
        Map<String, List<MetadataTableField>> tableNames =
            new HashMap<String, List<MetadataTableField>>();
        // When no fields come back, the lists stay null rather than empty.
        if(metadataFields != null)
        {
            searchableFields = new ArrayList<MetadataField>();
            candidateSearchableFields = new ArrayList<MetadataField>();
            domainIds = new ArrayList<TeamsIdentifier>();
            cascadingGroupIds = new ArrayList<TeamsIdentifier>();
            for(MetadataField metadataField : metadataFields)
            {
                if(metadataField.isSearchable()
                        && !"BLOB".equalsIgnoreCase(metadataField.getDataType())
                        && !"CLOB".equalsIgnoreCase(metadataField.getDataType()))
                {
                    // A tabular field is one column of a table and is cast to MetadataTableField
                    // to reach its parent table name and id.
                    if(metadataField.isTabular())
                    {

                        MetadataTableField metadataTableField
                                = (MetadataTableField)metadataField;
                        List<MetadataTableField> tableMetadataFields = null;
                        // Only the first column seen for a table adds an entry to
                        // searchableFields: a clone whose prompt is the table name, whose id is
                        // the table id and whose domain is cleared. Later columns are only added
                        // to the table's list. For example, columns A and B of table T give one
                        // entry "T" in searchableFields and tableNames {T: [A, B]}.
                        if(tableNames.get(metadataTableField.getParentTableName()) != null)
                        {
                            tableMetadataFields =
                                tableNames.get(metadataTableField.getParentTableName());
                            tableMetadataFields.add(metadataTableField);
                        }
                        else
                        {
                            MetadataField mField
                                    = MetadataUtils.createCloneForField(metadataField);
                            mField.setPrompt(metadataTableField.getParentTableName());
                            mField.setId(metadataTableField.getParentTableId());
                            mField.setDomainId(null);
                            searchableFields.add(mField);
                            tableMetadataFields = new ArrayList<MetadataTableField>();
                            tableMetadataFields.add(metadataTableField);
                        }
                        tableNames.put(metadataTableField.getParentTableName(),
                                       tableMetadataFields);
                    }
                    else
                    {
                        searchableFields.add(metadataField);
                        // Domain ids are gathered here only for scalar fields; domains of table
                        // columns are gathered per table in createTabularFixedSearchField.
                        if(metadataField.isDomained())
                        {
                            domainIds.add(metadataField.getDomainId());
                        }
                    }

                    // The field's own id is recorded, not its group id, because the cascading
                    // groups that come back are looked up below by field id. Tabular columns are
                    // included too.
                    if(metadataField.getCascadingGroupId() != null)
                    {
                        cascadingGroupIds.add(metadataField.getId());
                    }

                    // add to all fields list
                    candidateSearchableFields.add(metadataField);
                }
            }
        }

        // searchableFields holds one entry per table, while candidateSearchableFields holds every
        // column. Both are sorted with the same comparator before they go to the page.
        MetadataField[] searchableFieldsArray
                = searchableFields.toArray(new MetadataField[searchableFields.size()]);
        MetadataField[] candidateSearchableFieldsArray
                = candidateSearchableFields.toArray(new MetadataField[searchableFields.size()]);
        Arrays.sort(searchableFieldsArray, new MetadataFieldComparator());
        Arrays.sort(candidateSearchableFieldsArray, new MetadataFieldComparator());

        request.setAttribute("metadataFields", searchableFieldsArray);
        request.setAttribute("candidateMetadataFields", candidateSearchableFieldsArray);

        // populateUserSelections looks this map up by field id with any bracketed table prefix
        // removed; a non-null entry marks the field as a lookup field.
        Map<String, LookupValue[]> fieldToLookupValuesMap =
                SearchConfigurationHelper.getFieldToLookupValuesMap(searchableFieldsArray,
                                                                    domainIds,
                                                                    securitySession);
        request.setAttribute("fieldToLookupValuesMap", fieldToLookupValuesMap);

        // Keyed by data type name; populateUserSelections first maps some types onto others before
        // the lookup.
        Map<String, SearchOperator[]> searchOperatorsMap =
                SearchConfigurationHelper.getSearchRelationalOperatorMap(securitySession);
        request.setAttribute("searchOperatorsMap", searchOperatorsMap);

        // The list is seeded in the session by CreateSearchConfiguratonAction and changed in place
        // here, so changes persist across requests.
        List<SearchField> candidateSearchFields =
                (List<SearchField>) request.getSession().getAttribute("candidateSearchFields");

        // cascadingGroups is loaded only when some field has a group, so with none it stays
        // null for this request.
        Map<TeamsIdentifier, CascadingGroup> cascadingGroups = null;
        // The returned map's keys are field ids, matching the ids gathered at the first loop.
        if(cascadingGroupIds != null && cascadingGroupIds.size() > 0)
        {
            cascadingGroups =
                    MetadataServices.getInstance()
                            .retrieveCascadingGroupForMetadataField(cascadingGroupIds, securitySession);
        }

        // Each candidate field reads its own submitted values from the request parameters.
        if(candidateSearchFields != null)
        {
            for(SearchField searchField : candidateSearchFields)
            {
                searchField.populateValue(request);
            }
        }

        List<FixedSearchField> fixedSearchFields =
               (List<FixedSearchField>) request.getSession().getAttribute("fixedSearchFields");

        if(fixedSearchFields !=null) {
          for(FixedSearchField searchField : fixedSearchFields)
          {
            // Values are read from the request first, so the cascading selections and operator
            // used below are the ones just submitted.
            searchField.populateValue(request);

            if(searchField instanceof ScalarFixedSearchField)
            {
              ScalarFixedSearchField scalarFixedSearchField = (ScalarFixedSearchField) searchField;

              // A scalar fixed field's id is a bare field id, so it can be used directly as the
              // group key.
              if(cascadingGroups != null
                  && cascadingGroups.get(new TeamsIdentifier(scalarFixedSearchField.getFieldId())) != null)
              {
                //  Build Cascading value dropdowns.
                CascadingGroup cascadingGroup = cascadingGroups.get(new TeamsIdentifier(scalarFixedSearchField.getFieldId()));
                buildCascadingDomainValues(cascadingGroup, scalarFixedSearchField, securitySession);
              }
              else
              {
                  // A field outside any cascading group is left with no cascading selections
                  // before its operator and operand defaults are set.
                  scalarFixedSearchField.setCascadingValueMap(new LinkedHashMap<String, String>());

                  populateUserSelections(scalarFixedSearchField, fieldToLookupValuesMap, searchOperatorsMap);
              }
            }
            else if (searchField instanceof TabularFixedSearchField) {
                // Each row of a tabular field is handled like a scalar field, after its data type
                // is looked up.
                List<FixedSearchField> tabularFieldFixedSearchFields =  ((TabularFixedSearchField)searchField).getTabularFieldFixedSearchFields();
                if (tabularFieldFixedSearchFields!=null){
                    for (FixedSearchField tabFixedSearchField : tabularFieldFixedSearchFields){
                        Map<String, LookupValue[]> fieldToLookupValues=null;
                        populateDataType(tabFixedSearchField,candidateSearchableFieldsArray);
                        //Populate the Cascading drop downs for the tabular field in similar
                        //as for the scalar field.
                        ScalarFixedSearchField scalarFixedSearchField = (ScalarFixedSearchField) tabFixedSearchField;
                        String field = tabFixedSearchField.getFieldId();
                        // Row ids take the form "[table]id"; the prefix is dropped to get the
                        // column's field id, for example "[T]42" becomes "42".
                        if(field.startsWith("[")){
                          field=field.substring(field.indexOf("]")+1,field.length());
                        }

                        if(cascadingGroups !=null && cascadingGroups.get(new TeamsIdentifier(field))!=null)
                        {
                            CascadingGroup cascadingGroup = cascadingGroups.get(new TeamsIdentifier(field));
                            buildCascadingDomainValues(cascadingGroup, scalarFixedSearchField, securitySession);
                        }
                        else{
                            // A null lookup map is passed here, so a row never gets the lookup
                            // operand count of -1; only its operator and data type decide its
                            // operand count.
                            populateUserSelections((ScalarFixedSearchField)tabFixedSearchField,fieldToLookupValues,
                                                    searchOperatorsMap);

                        }
                    }
                }
            }
          }
        }

        //Retrive the newly added search field and its corresponding values.
        if(fixedSearchFields != null)
        {
            //  Replace fields whose tabular state no longer matches their type.
            for(int i=0; i<fixedSearchFields.size(); i++)
            {
                FixedSearchField searchField = fixedSearchFields.get(i);
                if( searchField instanceof ScalarFixedSearchField)
                {

                    // A scalar field whose tabular flag is now set is replaced by a fresh tabular
                    // field. Its id must contain "[" and "]", since createTabularFixedSearchField
                    // reads the table name from between them.
                    if(((ScalarFixedSearchField)searchField).isTabular())
                    {
                       String fieldId = ((ScalarFixedSearchField)searchField).getFieldId();
                       fixedSearchFields.set(i, createTabularFixedSearchField(fieldId, searchField.getLabel(), tableNames, securitySession));
                    }
                }
                else if(searchField instanceof TabularFixedSearchField)
                {
                        // A tabular field that is no longer tabular becomes a scalar field with
                        // the same label and id. It then gets the same data type, cascading and
                        // default handling as a scalar field in the first loop.
                        if(!((TabularFixedSearchField) searchField).isTabular())
                        {
                            ScalarFixedSearchField fixedSearchField = new ScalarFixedSearchField(searchField.getLabel());
                            fixedSearchField.setFieldId(((TabularFixedSearchField) searchField).getFieldId());
                            fixedSearchFields.set(i, fixedSearchField);
                            populateDataType(fixedSearchField,candidateSearchableFieldsArray);
                            if(cascadingGroups !=null && cascadingGroups.get(new TeamsIdentifier(fixedSearchField.getFieldId()))!= null)
                            {
                                Map<String, LookupValue[]> fieldToLookupValues = new HashMap<String, LookupValue[]>();
                                CascadingGroup cascadingGroup = cascadingGroups.get(new TeamsIdentifier(fixedSearchField.getFieldId()));
                                buildCascadingDomainValues(cascadingGroup, fixedSearchField, securitySession);
                            }
                            else
                            {
                                populateUserSelections(fixedSearchField, fieldToLookupValuesMap, searchOperatorsMap);
                            }
                        }
                        else
                        {
                            TabularFixedSearchField tabularFixedSearchField = (TabularFixedSearchField) searchField;
                            String fieldId = tabularFixedSearchField.getFieldId();
                            // For an id like "[T]42", the text between the brackets ("T") is
                            // compared with the stored table name. When they differ, the table was
                            // changed, so the field is rebuilt and its old rows are replaced by
                            // one new row.
                            if(fieldId.indexOf("[") != -1){
                                fieldId = fieldId.substring(fieldId.indexOf("[")+1, fieldId.indexOf("]"));
                            }
                            if(!fieldId.equals(tabularFixedSearchField.getDispalyName())) {
                               fixedSearchFields.set(i, createTabularFixedSearchField(tabularFixedSearchField.getFieldId(),
                                      tabularFixedSearchField.getLabel(), tableNames, securitySession));
                            }
                        }
                }
            }
        }

        //  Retrieve facet configuration list:
        if(request.getSession().getAttribute("facetConfigurations") == null)
        {
            // Facet configurations are fetched once and cached in the session; later requests
            // reuse the cached list.
            List<FacetConfiguration> facetConfigurations =
                AssetSearchServices.getInstance().retrieveFacetConfigurationList(
                    false, securitySession);
            request.getSession().setAttribute("facetConfigurations", facetConfigurations);
        }
        log.trace("<<ChangeSearchFieldAction");
        return forward;
    }

    /**
     * Builds the dropdown options for each level of a cascading group and stores them on the
     * field. Levels are keyed 1 to n in the element map. Level 1 always lists every distinct
     * first-level value. Level j only gets options when level j-1 has a selection, and those
     * options are limited to group values whose field value starts with the caret-joined earlier
     * selections. For example, selections ["A","B"] over 3 levels give level 2 the values starting
     * with "A^" and level 3 the values starting with "A^B^". Selections with no matching group
     * value are then removed.
     */
    private void buildCascadingDomainValues(CascadingGroup cascadingGroup,
                                            ScalarFixedSearchField fixedSearchField,
                                            SecuritySession securitySession)
        throws BaseTeamsException
    {
        Map<String, Map<String, LookupValue[]>> fieldToCascadingLookupValuesMap =
            new HashMap<String, Map<String, LookupValue[]>>();
        Map<Integer, CascadingElement> elementMap = cascadingGroup.getElementMap();
        Map<String, LookupValue[]> fieldToLookupValues =
            new LinkedHashMap<String, LookupValue[]>();

        // Insertion order keeps the levels in order 1 to n. Each level is keyed by its element
        // prompt, or by its domain id when the prompt is blank.
        Map<String, LookupValue[]> cascadingLookupValuesMap =
            new LinkedHashMap<String, LookupValue[]>();

        String[] cascadingValues = null;
        // The selections come from the map's values in its iteration order, one per level from
        // level 1 onward.
        if(fixedSearchField.getCascadingValueMap() != null)
        {
            cascadingValues = fixedSearchField.getCascadingValueMap().values()
                                .toArray(new String[]{});
        }

        String fieldValue = "";
        List<CascadingDomainValue> cascadingDomainValues =
            cascadingGroup.getCascadingDomainValues();
        // When the group carries no values, they are retrieved for the group's id.
        if(cascadingDomainValues == null)
        {
            cascadingDomainValues =
                MetadataServices.getInstance().retrieveValuesForCascadingGroup(
                    cascadingGroup.getId(), securitySession);
        }

        for(int j=1; j<=elementMap.size(); j++)
        {
            CascadingElement cascadingElement = elementMap.get(j);

            List<LookupValue> lookupValues = new ArrayList<LookupValue>();
            // This branch runs when there are no selections or level j-1 has none. Only level 1
            // gets options here; deeper levels get an empty array.
            if(cascadingValues == null || cascadingValues.length+1 < j)
            {
                if(j == 1)
                {
                    for(CascadingDomainValue cascadingDomainValue : cascadingDomainValues)
                    {
                        // Element values are indexed by level number. Each option's id is the
                        // stored value and its label is the display value.
                        DomainValue domainValue = (DomainValue) cascadingDomainValue.getElementValues().get(j);
                        LookupValue lookupValue = new LookupValue();
                        lookupValue.setId(domainValue.getFieldValue().toString());
                        lookupValue.setValue(domainValue.getDisplayValue());
                        // An option equal to one already added is skipped, so each first-level
                        // value appears once.
                        if(!lookupValues.contains(lookupValue))
                        {
                            lookupValues.add(lookupValue);
                        }
                    }
                }
            }
            else
            {
                for(CascadingDomainValue cascadingDomainValue : cascadingDomainValues)
                {
                    // The group value's field value is compared as a string with the caret-joined
                    // selections so far. Level 1 takes every value, whatever the prefix.
                    if(((String) cascadingDomainValue.getFieldValue()).startsWith(fieldValue)
                        || j == 1)
                    {
                        DomainValue domainValue = (DomainValue) cascadingDomainValue.getElementValues().get(j);

                        LookupValue lookupValue = new LookupValue();
                        lookupValue.setId(domainValue.getFieldValue().toString());
                        lookupValue.setValue(domainValue.getDisplayValue());
                        if(!lookupValues.contains(lookupValue))
                        {
                            lookupValues.add(lookupValue);
                        }
                    }
                }

                // The selection for this level is added to the prefix only when one exists. This
                // is how the next level is filtered by it.
                if(cascadingValues.length >= j)
                {
                    fieldValue+=cascadingValues[j-1]+"^";
                }
            }

            if(cascadingElement.getPrompt() != null
                 && !"".equals(cascadingElement.getPrompt()))
            {
                cascadingLookupValuesMap.put(cascadingElement.getPrompt(),
                                             lookupValues.toArray(new LookupValue[]{}));
            }
            else
            {
                cascadingLookupValuesMap.put(cascadingElement.getDomainId().asString(),
                                             lookupValues.toArray(new LookupValue[]{}));
            }
        }

        //cascading values has to match values in database i.e from the previous
        // code fieldValue.
        if(cascadingValues !=null && cascadingValues.length > 0){
          // The prefix is rebuilt one selection at a time, with a caret between selections but
          // none after the last. A selection is removed when no group value starts with its
          // prefix. The key array is copied before any removal, so index i still names the i-th
          // selection. The prefix keeps a removed value, so later selections are checked with it
          // included.
          fieldValue="";
          String []keySet = fixedSearchField.getCascadingValueMap().keySet().toArray(new String[]{});
          int i=0;
          for(String cascadingValue : cascadingValues){
            boolean isNotFound = false;
            fieldValue+=cascadingValue;
            if(i<cascadingValues.length-1){
              fieldValue+="^";
            }
            for(CascadingDomainValue cascadingDomainValue : cascadingDomainValues){
               if(((String) cascadingDomainValue.getFieldValue()).startsWith(fieldValue)){
                 isNotFound = true;
               }
            }
            //remove value from the drop downs that is not found in the cascading group.
            if(!isNotFound) {
              fixedSearchField.getCascadingValueMap().remove(keySet[i]);
            }
            i=i+1;
          }
        }

        // The result is stored under the bare field id, with any "[table]" prefix removed.
        String field = fixedSearchField.getFieldId();
        if(field.startsWith("[")) {
           field=field.substring(field.indexOf("]")+1,field.length());
        }

        fieldToCascadingLookupValuesMap.put(field, cascadingLookupValuesMap);
        fixedSearchField.setFieldToCascadingLookupValuesMap(fieldToCascadingLookupValuesMap);
        // The operand count equals the number of cascading levels, one value per level.
        fixedSearchField.setOperandCount(cascadingLookupValuesMap.size());
    }
    
    /**
     * Builds a new tabular search field for an id of the form "[table]id". The text between the
     * brackets becomes the display name and selects the table's columns from tableNames. When the
     * table is not in the map, the field has no columns, no lookup values and no cascading ids.
     * The field starts with one row named "<table>_Search_Field_0".
     */
    private TabularFixedSearchField createTabularFixedSearchField( String fieldId, String label, 
            Map<String, List<MetadataTableField>> tableNames, SecuritySession securitySession)
        throws BaseTeamsException
    {
            TabularFixedSearchField tabularFixedSearchField = new TabularFixedSearchField();
            tabularFixedSearchField.setFieldId(fieldId);
            tabularFixedSearchField.setTabular(true);
            tabularFixedSearchField.setLabel(label);
            tabularFixedSearchField.setDispalyName(fieldId.substring(
                   fieldId.indexOf("[")+1, fieldId.indexOf("]")));
            List<MetadataTableField> metadataTableFields =
                             tableNames.get(tabularFixedSearchField.getDispalyName());

            List<TeamsIdentifier> tableDomainIds =
                new ArrayList<TeamsIdentifier>();
            List<String> cascadingGroupIds = new ArrayList<String>();

            // Domained columns give domain ids for the lookup values. Columns in a cascading group
            // are recorded by their own id string.
            if(metadataTableFields != null)
            {
                for(MetadataTableField metadataTableField : metadataTableFields)
                {
                    if(metadataTableField.isDomained())
                    {
                        tableDomainIds.add(metadataTableField.getDomainId());
                    }

                    if(metadataTableField.getCascadingGroupId() != null)
                    {
                        cascadingGroupIds.add(metadataTableField.getId().asString());
                    }
                }
            }

            Map<String, LookupValue[]> fieldToLookupValues = null;

            // Lookup values are fetched only when some column is domained, and the columns list is
            // non-null whenever that holds.
            if(tableDomainIds.size() >0){
              fieldToLookupValues = SearchConfigurationHelper.getFieldToLookupValuesMap(metadataTableFields
                            .toArray(new MetadataField[]{}), tableDomainIds, securitySession);
            }

            if(fieldToLookupValues != null)
            {
              Map<String, LookupValue[]> tabularfieldToLookupValuesMap
                                                   = new HashMap<String, LookupValue[]>();

              // The entries are copied into a new HashMap before being set on the field.
              for(String key:fieldToLookupValues.keySet()){
                tabularfieldToLookupValuesMap.put(key, fieldToLookupValues.get(key));
              }

              tabularFixedSearchField.setFieldToLookupValuesMap(tabularfieldToLookupValuesMap);
            }

            tabularFixedSearchField.setMetadataTableFields(metadataTableFields);
            // A newly created tabular search field starts with one search row.
            TabularFieldFixedSearchField TabularFieldFixedSearchField1
                          = new TabularFieldFixedSearchField(tabularFixedSearchField.getDispalyName()+"_Search_Field_0");
            TabularFieldFixedSearchField1.setTabularField(true);
            List<FixedSearchField> searchFields = new ArrayList<FixedSearchField>();
            searchFields.add(TabularFieldFixedSearchField1);
            tabularFixedSearchField.setTabularFieldFixedSearchFields(searchFields);
            tabularFixedSearchField.setCascadingGroupList(cascadingGroupIds);
        return tabularFixedSearchField;
    }

    /**
     * Sets a scalar field's data type from the first candidate field whose id string equals the
     * field id, with any "[table]" prefix removed. When nothing matches, the data type is left as
     * it was.
     */
    private void populateDataType(FixedSearchField fixedSearchField,MetadataField []candidateSearchableFieldsArray) {
       String field = fixedSearchField.getFieldId();

       if(field.startsWith("[")) {
          field=field.substring(field.indexOf("]")+1,field.length());
       }

       for(MetadataField mField : candidateSearchableFieldsArray){
         if(mField.getId().asString().equals(field)){
            ((ScalarFixedSearchField)fixedSearchField).setDataType(mField.getDataType());
            break;
         }
       }
    }

    /**
     * Sets the operator and operand count for a scalar field, then resets its entered values when
     * the count has changed. The count starts at -1 when the field has lookup values. A matching
     * operator, or the type's first operator when none is set, then overrides that. -1 survives
     * only when the type has no operators or the set operator is not among them. For example, a
     * count going from 2 to 1 clears the value list and sets a single value.
     */
    private void populateUserSelections(ScalarFixedSearchField fixedSearchField,
                                        Map<String, LookupValue[]> fieldToLookupValuesMap,
                                        Map<String, SearchOperator[]> searchOperatorsMap) {
            int oldOperandCount = fixedSearchField.getOperandCount();
            String field =  fixedSearchField.getFieldId();
            if(field.startsWith("[")) {
               field=field.substring(field.indexOf("]")+1,field.length());
            }

            //Set the op count to -1 if the field is a lookup field
            if(fieldToLookupValuesMap != null && fieldToLookupValuesMap.get(field) != null)
            {
              fixedSearchField.setOperandCount(-1);
            }

            String dataType = fixedSearchField.getDataType();
            if(dataType != null)
            {
                // The type is mapped only for the operator lookup: BLOB and CLOB use the CHAR
                // operators, and FLOAT, INTEGER and LONG use the NUMBER operators. The field's own
                // data type is left unchanged.
                if(dataType.equals("BLOB") || dataType.equals("CLOB"))
                {
                    dataType = "CHAR";
                }
                else if(dataType.equals("FLOAT") || dataType.equals("INTEGER")
                                || dataType.equals("LONG"))
                {
                    dataType = "NUMBER";
                }
            }

            SearchOperator[] searchOperators = searchOperatorsMap.get(dataType);
            if(searchOperators != null)
            {
                // When the current operator is not in the list, the operand count keeps its
                // earlier value.
                if(fixedSearchField.getOperator() != null)
                {
                    for(SearchOperator searchOperator : searchOperators)
                    {
                        if(searchOperator.getId().equals(fixedSearchField.getOperator()))
                        {
                            fixedSearchField.setOperandCount(searchOperator.getNumValues());
                            break;
                        }
                    }
                }
                else
                {
                    fixedSearchField.setOperator(searchOperators[0].getId());
                    fixedSearchField.setOperandCount(searchOperators[0].getNumValues());
                }
            }

            // Values are reset only when the count changed, so values kept under an unchanged
            // operator survive. A count of -1 or above 2 leaves the values as they are.
            if(oldOperandCount != fixedSearchField.getOperandCount())
            {
                if(fixedSearchField.getOperandCount() == 1)
                {
                    if(fixedSearchField.getDataType().equals("DATE"))
                    {
                        // A DATE field is pre-filled with the date format pattern rather than left
                        // empty.
                        fixedSearchField.setValue(Common.getInstance().getDateFormat());
                    }
                    else
                    {
                        fixedSearchField.setValue("");
                    }
                    fixedSearchField.setValueList(null);
                }
                else if(fixedSearchField.getOperandCount() == 0)
                {
                    fixedSearchField.setValue("----- NA -----");
                    fixedSearchField.setValueList(null);
                }
                else if(fixedSearchField.getOperandCount() == 2)
                {
                    // A two-operand operator gets a two-element value list, one entry per operand.
                    List<String> valueList = new ArrayList<String>();
                    if(fixedSearchField.getDataType().equals("DATE"))
                    {
                        valueList.add(Common.getInstance().getDateFormat());
                        valueList.add(Common.getInstance().getDateFormat());
                    }
                    else
                    {
                        valueList.add("");
                        valueList.add("");
                    }
                    fixedSearchField.setValueList(valueList);
                }
            }
    }
}
