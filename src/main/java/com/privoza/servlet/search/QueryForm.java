/*
 * Holds the state of an advanced, mixed-type search form and converts it to and from search
 * criteria. The form is built in one of two ways. It can come from request parameters (model and
 * node), or from a saved SearchData. Both paths resolve a model, read the user's personalized
 * scope and field ids through PersonalGetter, narrow them through LegacyDataCache and
 * PropertyHelper, and build one Field subclass per property according to its data type.
 * populateValues later applies edits from the request. generateFullTxtCriteria and
 * generateFieldCriteria turn the field values back into FullTxtCond and FldCond arrays. The
 * inherited field arrays and the five private fields at the end are the state shared across these
 * calls.
 */
package com.privoza.servlet.search;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.search.SearchConstants;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.property.helper.PropertyHelper;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.personal.PersonalGetter;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.common.xdr.StatMsg;
import ttsg_teams.fielded.data.FieldList;
import ttsg_teams.fielded.data.LookupValue;
import ttsg_teams.search.simple.FldCond;
import ttsg_teams.search.simple.FullTxtCond;
import ttsg_teams.search.simple.IdNameNode;
import ttsg_teams.search.simple.SearchData;
import ttsg_teams.search.simple.SearchOperator;
import ttsg_teams.search.simple.SrchClass;
import ttsg_teams.search.simple.SrchField;
import ttsg_teams.search.simple.SrchSave;
import ttsg_teams.search.simple.SrchSimple;
import ttsg_teams.search.simple.SrchSort;
import ttsg_teams.vocab.NodeData;
import ttsg_teams.vocab.VocabChild;
import ttsg_teams.vocab.VocabEngine;
import ttsg_teams.vocab.VocabResult;

/**
 * This stores the descriptions, sort tags and the search terms input by the user from the query.jsp.
 *
 * @see         VocabField
 * @see         BooleanField
 * @see         OperatorField
 * @see         RangeField
 * @see         SimpleField
 * @see         SortField
 * @see         ListField
 */
public class QueryForm extends CompForm implements Serializable {

    private static final Log log = LogFactory.getLog(QueryForm.class);


    /**
     * QueryForm constructor.  It is the simple invocation of super class
     * constructor.
     *
     */
    public QueryForm () {
        super();
        // New forms are marked as advanced searches, and all category-related state starts as null
        // until createForm, populateValues or a setter fills it.
        searchCreationType = SearchConstants.SEARCH_CREATION_TYPE_ADVANCED;
        vocabPath = null;
        vocabNodeId = null;
        categoryRestriction = null;
        item = null;
    }

    /**
     * Returns the string which represents the search type.  Each
     * concrete class overrides this method.
     *
     * @return always 'MIXED'
     *
     */
    public String getSearchType() {
        log.debug("QueryForm: getSearchType");
        return "MIXED";
    }

    /**
     * createForm is responsible for creating the object with appropriate prompt names.
     * This method retrieves the model-id from the request and obtain the searchable fields from LegacyDataCache.
     * It also instantiates a FieldList object to retrieve metadata (properties) from the model_id.
     * After collecting all the prompts and field information, it creates a temporary SimpleField/RangeField objects and
     * add the prompts and field information to it.
     * Reset variables used to store descriptions, sort tags and searched fields.
     *
     * @param	req
     * @param   session
     */
    public void createForm(HttpServletRequest req, Session session) {
        log.debug("In QueryForm : createForm()");
        // clearForm runs before anything else, so the category fields and field arrays below are
        // rebuilt on top of a cleared form rather than mixed with a previous build.
        clearForm();
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();

        // These are nulled again here because createForm can be called on an existing instance;
        // only a non-blank node parameter below sets categoryRestriction back.
        vocabPath = null;
        vocabNodeId = null;
        categoryRestriction = null;

        // get the node-id passed from the servlet
        String nodeId = req.getParameter("node");
        nodeId = cleaner.clean(nodeId);
        // A node value that is null or only whitespace counts as missing. The node id itself is
        // not stored here; only the restriction flag is set to WITHIN.
        if (nodeId != null && !nodeId.trim().equals("")) {
            // if the node id is specified, we restrict it to this category
            categoryRestriction = "WITHIN";
        }
        else {
            log.debug("The node id is missing from request to create QueryForm");
        }

        // get the model-id passed from the servlet
        String modelId = req.getParameter("model");
        modelId = cleaner.clean(modelId);
        // With no usable model parameter, the preferred model from the session is used instead. If
        // none exists, errorMsg is set and the method returns with only the cleared state in
        // place.
        if (modelId == null || modelId.trim().equals("")) {
          log.debug("The model id is missing from request to create QueryForm - examining preferences");
          // no model is passed -- fall back to the preferred model
          IdName model = getPreferredModel(session);
          if (model == null) {
            errorMsg = "The model id is missing to create QueryForm.";
            return;
          }
          // The preferred model's numeric id is turned into text so both sources pass through the
          // same Integer.parseInt calls below; a non-numeric model parameter makes those calls
          // throw NumberFormatException.
          modelId = ""+model.getId();
        }

        PersonalGetter personalGetter = null;
        try {
            // Personalization for the "search" context supplies both the scope ids and the field
            // ids below; without it the form cannot be built, so the method stops before any model
            // is set.
            personalGetter = session.getPersonalGetter("search");
        } catch(TeamsException texp) {
            log.debug("QueryForm.createForm - TeamsException at personalGetter ");
            errorMsg = "Failed to get the personalized information.";
            return;
        }

        // getModelName returns null when the id is not among the cached search models or the cache
        // call fails, and setModel is still called with that null name.
        String modelName = getModelName(Integer.parseInt(modelId), session.getSecuritySession());
        setModel(modelName, modelId);
        IdNameNode[] searchableScopes = getScopes(Integer.parseInt(modelId), personalGetter, session.getSecuritySession());
        Field[] fields = null;
        // Each searchable scope becomes a SimpleField whose name and prompt are both the scope
        // name; when getScopes returns null, the full-text fields are set to null.
        if(searchableScopes != null){
            fields = new Field[searchableScopes.length];
            for(int i=0;i<searchableScopes.length;i++){
                fields[i] = new SimpleField(searchableScopes[i].getName(), new Integer(searchableScopes[i].getId()),searchableScopes[i].getName(),null,this);
                fields[i].setModelId(Integer.parseInt(modelId));
            }
        }
        // set the searchable fulltext fields
        setFullTextFields(fields);

        // fields is reset so that, when propIds is null (model -99 or a personalization failure),
        // setSearchableFields receives null.
        fields = null;
        LookupValue[] listValues = null;
        int[] propIds = getPersonalizedSearchableFields(Integer.parseInt(modelId), personalGetter, session.getSecuritySession());
        FieldList fieldList = null;
        if (propIds != null) {
            // The DATE operators are fetched once and shared by every date field. The two arrays
            // are parallel: with operators A taking 1 value and B taking 2, they become [A, B] and
            // [1, 2].
            SearchOperator[] searchOperators = SearchServlet.getValidOperators(session, "DATE");
            String[] dateOperatorList = searchOperators == null ? null : Arrays.stream(searchOperators).map(o -> o.getOper().trim()).toArray(String[]::new);
            int[] dateOperandCountList = searchOperators == null ? null : Arrays.stream(searchOperators).mapToInt(SearchOperator::getNumValues).toArray();

            try {
                // The cached field list is first narrowed by the session's security policy, and
                // then the personalized ids are narrowed against it. The array is sized after this
                // narrowing, so fields[i] always matches propIds[i].
                fieldList = LegacyDataCache.getSearchableFields(Integer.parseInt(modelId), session.getSecuritySession());
                fieldList = PropertyHelper.restrictFieldListOnSecurityPolicy(fieldList, session);
                propIds = PropertyHelper.restrictPersonalizedFieldIds(propIds, fieldList);
                fields = new Field[propIds.length];
                for(int i=0; i<propIds.length; i++) {
                    int id = propIds[i];
                    String fieldColumnName = fieldList.getColumnName(id);
                    // An id without a column name leaves its slot in fields as null.
                    if (fieldColumnName != null ) {
                        // Having a domain is checked before the data type, so any property with
                        // lookup values becomes a ListField even when its type is DATE or NUMBER.
                        if (fieldList.isHasDomain(id)) {
                            // create lookup value for searchable list fields
                            fields[i] = new ListField(fieldList.getColumnName(id), id, fieldList.getPrompt(id),null,this);
                            log.info("in listfield");
                            // get the lookup values of the list field
                            listValues = LegacyDataCache.getLookupValues(Integer.parseInt(modelId), id, session.getSecuritySession());
                            ((ListField)fields[i]).setListValues(listValues);
                        }
                        else if (fieldList.getDataType(id).equals("DATE")) {
                            // Date fields use the application-wide date format and the shared
                            // operator and operand-count lists.
                            fields[i] = new OperatorField(fieldList.getColumnName(id), id,fieldList.getPrompt(id),Common.getInstance().getDateFormat(),this);
                            ((OperatorField)fields[i]).setOperatorList(dateOperatorList);
                            ((OperatorField)fields[i]).setOperandCountList(dateOperandCountList);
                        }
                        else if (fieldList.getDataType(id).equals("CHAR") || fieldList.getDataType(id).equals("TEXT")) {
                            fields[i] = new SimpleField(fieldList.getColumnName(id), id, fieldList.getPrompt(id), null, this);
                        }
                        else if (fieldList.getDataType(id).equals("NUMBER")) {
                            fields[i] = new RangeField(fieldList.getColumnName(id), id, fieldList.getPrompt(id), null, this);
                        }
                        else {
                            // Any data type other than DATE, CHAR, TEXT or NUMBER falls back to a
                            // plain SimpleField.
                            log.debug("QueryForm.createForm: No data type.");
                            log.debug("Display in SimpleField: column name = " + fieldList.getColumnName(id) + " DataType = " +
                                fieldList.getDataType(id));
                            fields[i] = new SimpleField(fieldList.getColumnName(id), id, fieldList.getPrompt(id), null, this);
                        }
                        // The raw data type and the model id are recorded on every field that was
                        // created, whatever its subclass.
                        fields[i].setDataType(fieldList.getDataType(id));
                        fields[i].setModelId(Integer.parseInt(modelId));
                    }
                }
            }
            catch(TeamsException texp) {
                // A TeamsException from any step, including a lookup fetch part way through the
                // loop, discards the whole array, so no searchable fields are set.
                log.debug("QueryForm.createForm - TeamsException\n" + texp.getMessage());
                fields = null;
            }
        }

        // set the searchable fields
        setSearchableFields(fields);

        // initialize the sort fields
        int numOfFields = 1;
        // A new form always starts with exactly one empty sort field, labelled "Sort0".
        fields = new Field[numOfFields];
        for(int i=0; i<numOfFields; i++) {
            fields[i] = new SortField(null, 0, "Sort"+i, null, this);
        }
        // set the sort fields
        setSortFields(fields);

        hasSort = true;

        // The empty string means no boolean operator has been chosen yet.
        _booleanOperator = "";
    }

    /**
     * createForm is responsible for creating the object from a saved search.
     * It restores the category restriction, the full-text fields, the model, the searchable
     * fields and the sort fields from the given <code>SearchData</code>, along with the name,
     * description, category, favorite flag, search id and state key of the saved search.
     *
     * @param	searchData
     * @param   session
     */
    public void createForm(SearchData searchData, Session session) {
        log.debug("In QueryForm : createForm(SearchData)");
        // Rebuilds the form from a saved search. The save information (srchSave) is read without a
        // null check at the end, so the SearchData passed in is expected to carry it.
        clearForm();

        SrchSimple srchSimple = searchData.getSrch().getSrchSimple();
        SrchField srchField = searchData.getSrch().getSrchField();
        SrchClass srchClass = searchData.getSrch().getSrchClass();
        SrchSort[] srchSorts = searchData.getSrch().getSrchSort();
        SrchSave srchSave = searchData.getSrch().getSrchSave();

        // set category restriction
        if (srchClass != null && srchClass.getNodeArr()!=null) {
            IdNameNode[] nodes = srchClass.getNodeArr();
            // The saved node ids are given readable path names from the vocabulary engine; nodes
            // whose lookup fails keep their id as the name.
            nodes = getPathForVocabNodes(session,nodes);
            VocabField  vocabField = new VocabField("vocabField", 0, null, null, this);
            vocabField.setVocabNodes(nodes);
            vocabField.setSearchScope(srchClass.getExpandFlag());
            vocabField.setExpandLbl(srchClass.getExpandLbl());
            vocabField.setBoolOper(srchClass.getBoolOper());
            vocabField.setBoolLbl(srchClass.getBoolLbl());
            vocabField.setGroupFlag(srchClass.getGroupInd());
            setVocabField(vocabField);
        }

        // set full-text fields
        FullTxtCond[] fullTxtConds = null;
        if (srchSimple != null){
            fullTxtConds = srchSimple.getFullTxtCond();
        }
        Field[] fields = null;
        IdNameNode[] searchableScopes = null;
        try {
          // Unlike the request path, every cached scope is offered here, not just the personalized
          // ones. A cache failure sets a user-facing error and stops before the model is resolved.
          searchableScopes = LegacyDataCache.getScopes(session.getSecuritySession());
        }
        catch(TeamsException texp) {
            log.error("QueryForm.createForm - Exception caught in getScopes(): " +texp.getDebugMessage(),texp);
            setErrorMsg("Eldanex was unable to retrieve cached information.  Please contact the Eldanex administrator.");
            return;

        }
        fields = new Field[searchableScopes.length];

        for(int i=0;i<searchableScopes.length;i++){
            // Each scope becomes an empty BooleanField with blank operator and parentheses, and
            // its string id is parsed to an int so it can be compared with the saved scope ids.
            fields[i] = new BooleanField(searchableScopes[i].getName(), Integer.parseInt(searchableScopes[i].getId()) ,searchableScopes[i].getName(), "", this);
            ((BooleanField)fields[i]).setBoolOperator("");
            ((BooleanField)fields[i]).setLeftParen("");
            ((BooleanField)fields[i]).setRightParen("");
        }
        // Saved full-text conditions are matched to scope fields by id. If the saved conditions
        // name scopes 5 and 9 and the current scopes are [3, 5, 7], only the field for 5 gets the
        // original term and operator; the condition for 9 is dropped.
        if (fullTxtConds != null) {
            for (int i=0; i<fullTxtConds.length; i++) {
                for (int j=0; j<searchableScopes.length; j++) {
                    if (fullTxtConds[i].getScopeId() == fields[j].getId()) {
                        fields[j].setValue(fullTxtConds[i].getOriginalSearchTerm());
                        ((BooleanField)fields[j]).setBoolOperator(fullTxtConds[i].getBoolOper());
                    }
                }
            }
        }

        // set the searchable fulltext fields
        setFullTextFields(fields);

        // reset searchable fields
        IdName model;

        // set up model
        if (srchField != null){
            // The saved model id is trimmed before lookup; a search saved without field criteria
            // falls back to the user's preferred model.
            model = getModel(session,srchField.getModelID().trim());
        } else {
            model = getPreferredModel(session);
        }

        if (model != null) {
            setModel(model.getName(), Integer.toString(model.getId()));
        } else {
            // The full-text fields are already set when this error return happens; the searchable
            // and sort fields are not.
            setErrorMsg("Unable to determine the model for this search. It may not be valid.");
            return;
        }


        PersonalGetter personalGetter = null;
        try {
            personalGetter = session.getPersonalGetter("search");
        } catch(TeamsException texp) {
            log.debug("QueryForm.createForm - TeamsException at personalGetter");
            // Returns with only the full-text fields and the model in place.
            return;
        }

        // set the searchable fields
        FldCond[] fldConds = null;
        int[] propertyIds = getPersonalizedSearchableFields(model.getId(), personalGetter, session.getSecuritySession());
        // A null result is turned into an empty array so the narrowing calls below always receive
        // an array.
        if (propertyIds == null) {
            propertyIds = new int[0];
        }
        FieldList fieldList = null;

        int numofFields = propertyIds.length;
        if (srchField != null){
           fldConds = srchField.getFldCond();
           if (fldConds != null) {
                numofFields = fldConds.length;
           }
        }
        fields = null;
        fields = new Field[numofFields];

        // With no saved field conditions, the fields are built empty, as in the request path.
        // Otherwise the same fields are built and then filled with saved values matched by column
        // name.
        if (fldConds == null) {

            LookupValue[] listValues = null;
            SearchOperator[] searchOperators = SearchServlet.getValidOperators(session, "DATE");
            String[] dateOperatorList = null;
            int[] dateOperandCountList = null;
            // This loop builds the same parallel operator and operand-count arrays as the stream
            // form used in the other branches.
            if (searchOperators != null) {
                dateOperatorList = new String[searchOperators.length];
                dateOperandCountList = new int[searchOperators.length];
                for (int i = 0; i < searchOperators.length; i++) {
                    dateOperatorList[i] = searchOperators[i].getOper().trim();
                    dateOperandCountList[i] = searchOperators[i].getNumValues();
                }
            }

            try {
                fieldList = LegacyDataCache.getSearchableFields(model.getId(), session.getSecuritySession());
                fieldList = PropertyHelper.restrictFieldListOnSecurityPolicy(fieldList, session);
                propertyIds = PropertyHelper.restrictPersonalizedFieldIds(propertyIds, fieldList);
                fields = new Field[propertyIds.length];

                for (int i=0; i<propertyIds.length; i++) {
                    int id = propertyIds[i];
                    String fieldColumnName = fieldList.getColumnName(id);
                    if (fieldColumnName != null ) {
                        if (fieldList.isHasDomain(id)) {
                            // create lookup value for searchable list fields
                            fields[i] = new ListField(fieldList.getColumnName(id), id, fieldList.getPrompt(id), null, this);

                            // get the lookup values of the list field
                            listValues = LegacyDataCache.getLookupValues(model.getId(), id, session.getSecuritySession());
                            ((ListField)fields[i]).setListValues(listValues);
                        }
                        else if (fieldList.getDataType(id).equals("DATE")) {
                            fields[i] = new OperatorField(fieldList.getColumnName(id), id,fieldList.getPrompt(id),Common.getInstance().getDateFormat(),this);
                            ((OperatorField)fields[i]).setOperatorList(dateOperatorList);
                            ((OperatorField)fields[i]).setOperandCountList(dateOperandCountList);
                        }
                        else if (fieldList.getDataType(id).equals("CHAR") || fieldList.getDataType(id).equals("TEXT")) {
                            fields[i] = new SimpleField(fieldList.getColumnName(id), id, fieldList.getPrompt(id), null, this);
                        }
                        else if (fieldList.getDataType(id).equals("NUMBER")) {
                            fields[i] = new RangeField(fieldList.getColumnName(id), id, fieldList.getPrompt(id), null, this);
                        }
                        else {
                            log.debug("QueryForm.createForm: No data type.");
                            log.debug("Display in SimpleField: column name = " + fieldList.getColumnName(id) +
                                " DataType = " + fieldList.getDataType(id));
                            fields[i] = new SimpleField(fieldList.getColumnName(id), id, fieldList.getPrompt(id), null, this);
                        }
                        fields[i].setDataType(fieldList.getDataType(id));
                        fields[i].setModelId(model.getId());
                    }
                }
            }
            catch(TeamsException texp) {
                log.debug("QueryForm.createForm - TeamsException\n" + texp.getMessage());
                // As in the request path, any TeamsException leaves the form with no searchable
                // fields.
                fields = null;
            }
        } else {
            LookupValue[] listValues = null;
            SearchOperator[] searchOperators = SearchServlet.getValidOperators(session, "DATE");
            String[] dateOperatorList = searchOperators == null ? null : Arrays.stream(searchOperators).map(o -> o.getOper().trim()).toArray(String[]::new);
            int[] dateOperandCountList = searchOperators == null ? null : Arrays.stream(searchOperators).mapToInt(SearchOperator::getNumValues).toArray();
            try {
                fieldList = LegacyDataCache.getSearchableFields(model.getId(), session.getSecuritySession());
                fieldList = PropertyHelper.restrictFieldListOnSecurityPolicy(fieldList, session);
                propertyIds = PropertyHelper.restrictPersonalizedFieldIds(propertyIds, fieldList);
                fields = new Field[propertyIds.length];
                for (int i=0; i<propertyIds.length; i++) {
                    int id = propertyIds[i];
                    String fieldColumnName = fieldList.getColumnName(id);
                    if (fieldColumnName != null ) {
                        if (fieldList.isHasDomain(id)) {
                            // create lookup value for searchable list fields
                            fields[i] = new ListField(fieldList.getColumnName(id), id, fieldList.getPrompt(id), null, this);

                            // get the lookup values of the list field
                            listValues = LegacyDataCache.getLookupValues(model.getId(), id, session.getSecuritySession());
                            ((ListField)fields[i]).setListValues(listValues);
                            // Every saved condition is compared with this field by column name
                            // using the null-tolerant Objects.equals. When two conditions share a
                            // column, the later one wins: conditions [TITLE=a, TITLE=b] leave the
                            // value b.
                            for(int j=0;j<fldConds.length;j++){
                                log.info("1 " + fldConds[j].getColumn());
                                log.info("2 " + fields[i].getName());
                                log.info("3 " + fldConds[j].getValue());
                                if (Objects.equals(fldConds[j].getColumn(), fields[i].getName())) {
                                    log.info("6 "+ fldConds[j].getValue());

                                    fields[i].setValue(fldConds[j].getValue());
                                }
                            }
                        }
                        else if (fieldList.getDataType(id).equals("DATE")) {
                            fields[i] = new OperatorField(fieldList.getColumnName(id), id,fieldList.getPrompt(id),Common.getInstance().getDateFormat(),this);
                            ((OperatorField)fields[i]).setOperatorList(dateOperatorList);
                            ((OperatorField)fields[i]).setOperandCountList(dateOperandCountList);
                            // Date fields also restore the saved comparison operator; the last
                            // matching condition sets both the operator and the value.
                            for(int k=0;k<fldConds.length;k++){

                                if (Objects.equals(fldConds[k].getColumn(), fields[i].getName())) {


                                    ((OperatorField)fields[i]).setSelectedOperator(fldConds[k].getCompOper());

                                    fields[i].setValue(fldConds[k].getValue());
                                }
                            }
                        }
                        else if (fieldList.getDataType(id).equals("CHAR") || fieldList.getDataType(id).equals("TEXT") ) {

                            fields[i] =new SimpleField(fieldList.getColumnName(id), id, fieldList.getPrompt(id), null, this);

                           for(int j=0;j<fldConds.length;j++){
                                log.info(new Integer(fldConds.length));

                                if (Objects.equals(fldConds[j].getColumn(), fields[i].getName())) {

                                    fields[i].setValue(fldConds[j].getValue());
                                }
                            }
                        }
                        else if (fieldList.getDataType(id).equals("NUMBER")) {

                                // Number fields restore only the saved value, again taking the
                                // last condition whose column matches.
                                fields[i] =new RangeField(fieldList.getColumnName(id), id, fieldList.getPrompt(id), null, this);
                                for(int j=0;j<fldConds.length;j++){
                                    if (Objects.equals(fldConds[j].getColumn(), fields[i].getName())) {
                                        fields[i].setValue(fldConds[j].getValue());
                                    }
                                }

                        }
                        else {

                                log.info("QueryForm.createForm: No data type.");
                                log.info("Display in SimpleField: column name = " + fieldList.getColumnName(id)
                                + " DataType = " + fieldList.getDataType(id));


                                // Fields of an unrecognized type are created without any saved
                                // value copied into them.
                                fields[i] =
                                    new SimpleField(fieldList.getColumnName(id), id, fieldList.getPrompt(id), null, this);


                        }

                    fields[i].setDataType(fieldList.getDataType(id));
                    fields[i].setModelId(model.getId());
                    }
                }
            }
            catch(TeamsException texp) {
                log.debug("QueryForm.createForm - TeamsException\n" + texp.getMessage());
                fields = null;
            }
        }

        // set searchable fields
        setSearchableFields(fields);

        // Now do the sort criteria
        fields = null;
        // Without saved sorts the form gets one empty sort field; otherwise it gets one sort field
        // per saved sort, in saved order.
        numofFields = 1;
        if (srchSorts != null){
             numofFields = srchSorts.length;
        }
        fields = new Field[numofFields];

        String order = null;
        if (srchSorts == null){
            for(int i=0; i<numofFields; i++) {
                fields[i] = new SortField(null, 0, "Sort"+i, null, this);
            }
        }else{

            for(int i=0; i<numofFields; i++) {
                // The saved column serves as both the field name and its value, and the saved id
                // text is parsed to an int.
                fields[i] = new SortField(srchSorts[i].getColumn(), Integer.parseInt(srchSorts[i].getId()), "Sort"+i,srchSorts[i].getColumn(), this);
                order = srchSorts[i].getOrder();
                // The comparison is case-insensitive and covers the whole string: "DESC" becomes
                // "Descending" and "asc" becomes "Ascending". Anything else, such as "descending"
                // or null, leaves no order.
                if (order != null && order.equalsIgnoreCase("Desc")){
                  order = "Descending";
                } else if (order != null && order.equalsIgnoreCase("Asc")){
                  order = "Ascending";
                } else {
                  order = null;
                }
                ((SortField)fields[i]).setOrder(order);
            }

        }
        // set the sort fields
        setSortFields(fields);

        hasSort = true;

        // set names
        setName(srchSave.getName());
        setDescription(srchSave.getDescr());
        // Only the exact value "N" means private; any other value is treated as public. The
        // favorite flag is likewise normalized, so every value other than "N" becomes "Y".
        setCategory((srchSave.getIsPublic().equals("N")) ? "private" : "public" );
        setIsFavorite((srchSave.getIsFavorite().equals("N")) ? "N" : "Y");
        // The saved search id is stored as text and parsed here, so a non-numeric id throws
        // NumberFormatException.
        setSearchId(Integer.parseInt(srchSave.getSrchID()));
        setStateKey(srchSave.getStateKey());

    }

    /**
     * Returns the description of the model represented by <code>model_id</code>.
     *
     * @param       model_id	the id of the model; -99 stands for no model
     * @return		String
     */
    private String getModelName(int model_id, SecuritySession secProxy) {
        IdName models[] = null;

        // -99 is answered without touching the cache.
        if(model_id == -99)
            return "No Model";
        try {
            models = LegacyDataCache.getModels("Search", secProxy);
        } catch(TeamsException texp) {
            log.debug("QueryForm.getModelName - TeamsException\n" + texp.getMessage());
            return null;
        }
        // Linear scan of the models available to "Search". The first id match wins, and null is
        // returned when nothing matches.
        for(int i=0; i<models.length; i++) {
            if(models[i].getId() == model_id)
                return models[i].getName();
        }

        return null;
    }

    /**
     * <code>getScopeName</code> returns the scope-name with the <code>scope_id</code>.
     * from the list of <code>Scopes</code>.
     *
     * @param       allScopes	the scopes to search <code>scope_name</code> from
     * @param       scope_id	the scope-id to search <code>scope_name</code> from
     */
    private String getScopeName(IdNameNode[] allScopes, int scope_id) {
        if(allScopes == null)
            return null;

        // Scope ids are held as strings, so the int is converted and compared as text; a stored id
        // "007" would not match 7.
        String scopeIdStr = Integer.toString(scope_id);

        for(int i=0;i<allScopes.length;i++){
            if(allScopes[i].getId().equals(scopeIdStr)){
               return allScopes[i].getName();
            }
        }

        return null;
    }


    /**
     * getScopes returns IdNameNode arrays of the searchable scopes.
     * It obtains the scope_ids to be used using getFullTextScopes method from
     * PersonalGetter class.  In order to obtain the appropriate scope_names,
     * it obtains all scopes from LegacyDataCache and determine the correct
     * names for the requested scopes.
     *
     * @return		IdNameNode[]
     */
    private IdNameNode[] getScopes(int modelId, PersonalGetter personalGetter, SecuritySession secProxy) {
        IdNameNode[] searchableScopes = null;
        try {
            // if model-id is -99, then we don't have property IDs defined, so use searchable scopes
            if (modelId == -99)
                return LegacyDataCache.getScopes(secProxy);
            int[] scopes = personalGetter.getFullTextScopes("search", modelId, secProxy);
            log.debug("scopes = " + scopes);

            // if the scopes where defined for this user, get the scopes
            if(scopes != null) {
                // The full cache list is used only to name the personalized ids. An id missing
                // from it yields a node whose name is null.
                IdNameNode[] allScopes = LegacyDataCache.getScopes(secProxy);

                searchableScopes = new IdNameNode[scopes.length];
                for(int i=0;i<scopes.length;i++){
                    log.debug("scopes[" + i + "] = " + scopes[i]);
                    searchableScopes[i] = new IdNameNode();
                    searchableScopes[i].setId((new Integer(scopes[i])).toString());
                    searchableScopes[i].setName(getScopeName(allScopes,scopes[i]));
                }
            }
        } catch(TeamsException texp) {
            // A cache or personalization failure is logged, and the method returns null as if no
            // scopes were defined.
            log.warn("QueryForm.getScopes - Failed to get scope-ids from personalization or cache \n" + texp.getMessage());
        }
        return searchableScopes;
    }

    private IdNameNode[] getPathForVocabNodes(Session session, IdNameNode[] nodes) {
        VocabEngine vocabEngine = null;
        // clone copies only the array, not the IdNameNode objects in it, so renaming through
        // vocabNodes also renames the nodes the caller passed in.
        IdNameNode[] vocabNodes = nodes.clone();

        ConnectionMgr cMgr = ConnectionMgr.getInstance();
        Common.getInstance();
        // The vocabulary engine is reached through a pooled connection opened with the user's
        // security context. If no valid connection is available, the nodes are returned with their
        // names unchanged.
        ConnectionObj con = cMgr.getConnection(
            "ttsg_teams.vocab.VocabEngine", session.getTSecCtx());

        if (con != null && con.isValid()) {
            vocabEngine = (VocabEngine)con.getEngine();
        } else {
            return vocabNodes;
        }

        if(vocabEngine != null) {
            for(int i=0; i<nodes.length; i++) {
                log.debug("QueryForm.getPathForVocabNodes - node = " + nodes[i].getId());
                try {
                    VocabResult vResult = vocabEngine.retrieveTreeNodeInfo( Integer.parseInt(nodes[i].getId()));
                    StatMsg smsg = vResult.getStatMsg();
                    NodeData nodeData = null;
                    // Only status 0 counts as success and replaces the name with the node's full
                    // path. Any other status, a missing status or a TeamsException sets the name
                    // to the node id text instead.
                    if( smsg != null && smsg.getStatNum() == 0) { // success
                        nodeData = (NodeData) vResult.getRecievedData();
                        vocabNodes[i].setName(nodeData.getPath());
                    }
                    else if( smsg != null && smsg.getStatNum() == 197634) {
                        log.debug("QueryForm.getPathForVocabNodes - failed to get node name");
                        vocabNodes[i].setName(nodes[i].getId());
                    }
                    else {
                        log.debug("QueryForm.getPathForVocabNodes - statMsg is null or not zero");
                        vocabNodes[i].setName(nodes[i].getId());
                    }
                } catch( TeamsException texp) {
                    log.debug("QueryForm.getPathForVocabNodes - TeamsException, " + texp.getMessage());
                    vocabNodes[i].setName(nodes[i].getId());
                }
                log.debug("QueryForm.getPathForVocabNodes - node name = " + vocabNodes[i].getName());
            }
        } else {
            log.error("QueryForm.getPathForVocabNodes: get a null VocabEngine");
        }
        // The connection is returned to the pool under the session id once every node has been
        // handled.
        cMgr.releaseConnection(con, session.getSessionId());

        return vocabNodes;
    }

    private int[] getPersonalizedSearchableFields(int modelId, PersonalGetter personalGetter, SecuritySession secProxy) {

        int[] fields = null;

        // Model -99 has no personalized fields, so null is returned, which callers treat as "no
        // searchable fields".
        if(modelId == -99)
            return fields;

        try {
            // On a personalization failure, null is returned, exactly as for model -99.
            fields = personalGetter.getFields("search", modelId, secProxy);
            log.debug("searchable fields = " + fields);
        } catch(TeamsException texp) {
            // failed to get field-ids from personalization
            log.debug("QueryForm.getScopes - Failed to get searchable fields from personalization " + texp.getMessage());
            return null;
        }

        return fields;

    }

   /**
     * Generates the full text search criteria for the query form.  This overrides the
     * CompForm's method without calling super class's method.
     *
     * @return		<code>FullTxtCond[]</code>, or null if there is no condition
     */
    protected FullTxtCond[] generateFullTxtCriteria(Session session) {
        Field[] fullTxtFields = getFullTextFields();
        if (fullTxtFields == null || fullTxtFields.length == 0) {
            log.debug("QueryForm.generateFullTxtCriteria: There is no full-text condition.");
        }
        else {
            FullTxtCond[] fullTxtCondList;
            FullTxtCond fullTxtCond = null;
            // Only fields with a non-empty value produce a condition. For three scope fields with
            // values "x", "" and null, exactly one condition is returned.
            Vector fullTxtCondVector = new Vector();

            // Every condition is joined with AND and a minimum score of 0, regardless of the
            // operator held by a BooleanField.
            String fullTxtOpr = "AND";
            int minScore = 0;
            Field field;
            for (int i=0; i<fullTxtFields.length; i++){
                field = fullTxtFields[i];

                log.debug("create Full-Text field: name = " + field.getName() + " value = " + field.getValue());
                if ((field.getValue() != null) && !(field.getValue().equals(""))){
                    fullTxtCond = new FullTxtCond();
                    fullTxtCond.setBoolOper(fullTxtOpr);

                    fullTxtCond.setScopeId(field.getId());
                    // The database-syntax term is used for searching. The raw value is also stored
                    // as the original term, which is what createForm(SearchData) later copies back
                    // into the scope fields.
                    fullTxtCond.setSrchTerm(field.translateFullTextValueToDBSyntax(session));
                    fullTxtCond.setOriginalSearchTerm(field.getValue());
                    fullTxtCond.setMinScore(minScore);
                    fullTxtCond.setPolName(field.getName());
                    fullTxtCondVector.addElement(fullTxtCond);
                }
            }

            // An empty result is returned as null rather than as an empty array.
            if(fullTxtCondVector.size() != 0) {
                fullTxtCondList = new FullTxtCond[fullTxtCondVector.size()];
                for(int i=0;i<fullTxtCondVector.size(); i++){
                    fullTxtCondList[i] = (FullTxtCond)fullTxtCondVector.elementAt(i);
                }
                return fullTxtCondList;
            }
        }
        return null;
    }
    /**
     * Generates the field criteria for the query form.  This overrides the
     * CompForm's method without calling super class's method.
     *
     * @return		<code>FldCond[]</code>, or null if there is no condition
     * @exception	UserDataException
     */
    protected FldCond[] generateFieldCriteria(Session session) throws UserDataException {
        Field[] fields = getSearchableFields();
        if ((fields == null) || (fields.length == 0)) return null;
        Field field;
        log.debug("QueryForm.generateFieldCriteria - number of searchable fields: " + fields.length);

        FldCond fldCond;
        Vector fldCondVector = new Vector();
        for (int i=0;i<fields.length;i++){
            field = fields[i];
            // Operator and list fields can each produce several conditions, which are flattened in
            // order. Every other field contributes at most one condition.
            if (field instanceof OperatorField || field instanceof ListField){
                FldCond fldConds[] = field.generateFldConds(session);
                log.debug("QueryForm.generateFieldCriteria - ListField or OperatorField's fldConds: " + fldConds);
                if (fldConds == null) continue;
                for (int j=0; j<fldConds.length; j++){
                  fldCondVector.addElement(fldConds[j]);
                }
            } else{
                fldCond = field.generateFldCond(session);
                if (fldCond != null) fldCondVector.addElement(fldCond);
            }
        }

        // No conditions yields null rather than an empty array, so the first element below always
        // exists.
        if (fldCondVector.size() == 0) { return null;}
        FldCond[] fldCondList = null;
        log.debug("QueryForm.generateFieldCriteria - number of field conditions: " + fldCondVector.size() );

        fldCondList = new FldCond[fldCondVector.size()];

        for (int i=0; i<fldCondVector.size(); i++)
            fldCondList[i] = (FldCond)fldCondVector.elementAt(i);
        //Set first one to bool oper to empty;
        fldCondList[0].setBoolOper("");
        return fldCondList;
    }

    /**
     * Clears the field and sort criteria.
     */
    public void changeSearchModel() {
        // only clear the field and sort criteria
        log.debug("QueryForm.changeSearchModel -");
        // Only the criteria inside each field are cleared; the field arrays themselves and the
        // full-text fields stay in place.
        if (searchableFields != null) {
            for(int i=0; i<searchableFields.length; i++) {
                searchableFields[i].clearCriteria();
            }
        }

        if (sortFields != null) {
            for(int i=0; i<sortFields.length; i++) {
                sortFields[i].clearCriteria();
            }
        }
    }

    public void populateValues(HttpServletRequest req) {
        log.debug("QueryForm.populateValues: ...");

        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();

        // execute the model change if any; otherwise leave it as is
        String modelId = req.getParameter("modelSelector");
        modelId = cleaner.clean(modelId);
        log.debug("QueryForm.populateValues - new model: " + modelId);
        if (modelId == null) {
            log.debug("QueryForm.populateValues - model is null (must be 'modelSelector' is not passed from JSP)");
        }
        else {
            // The session is read from the request attribute stored under Common.TEAMS_SESSION.
            Session session = (Session)req.getAttribute(Common.TEAMS_SESSION);
            IdName model = getModel(session, modelId);

            if(model != null) {
                setModel(model.getName(), modelId);
            }
            else {
                log.debug("QueryForm.populateValues - Cannot figure out the model");
            }
        }

        String oper = req.getParameter("booleanOperator");
        oper = cleaner.clean(oper);
        // Set unconditionally, so a request without booleanOperator stores null.
        setBooleanOperator(oper);
        log.debug("QueryForm.set boolean operator to:"+oper);

        // pull any node Id from the request
        String nodeId = req.getParameter("node");
        nodeId = cleaner.clean(nodeId);
        // Node and category restriction are overwritten only when their parameters are present, so
        // they keep their values across requests that omit them.
        if (nodeId != null) {
            setVocabNodeId(nodeId);
            log.debug("QueryForm.set vocabNodeId to:"+nodeId);
        }

        String catRest = req.getParameter("CategoryRestriction");
        catRest = cleaner.clean(catRest);
        if (catRest != null) {
            setCategoryRestriction(catRest);
            log.debug("QueryForm.set categoryRestriction to:"+catRest);
        }

        // The superclass runs last, after the model and category state have been updated from the
        // same request.
        super.populateValues(req);
    }

    public String getBooleanOperator(){ return _booleanOperator;}
    public void setBooleanOperator(String oper){ this._booleanOperator = oper;}



    /**
     * Reset variables used to store descriptions, sort tags and searched fields.
     */
    public void clearCriteria(){
        log.debug("QueryForm.clearCriteria -");
        // When a category path and a node are both known, the node is reset to the first entry of
        // the path and the restriction is set back to WITHIN.
        if(vocabPath != null && vocabNodeId != null) {
            log.debug("QueryForm.clearCriteria - vocabNodeId was " + vocabNodeId);
            try {
                vocabNodeId = Integer.toString( vocabPath[0].getNodeID());
            }
            catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
            log.debug("QueryForm.clearCriteria - vocabNodeId now " + vocabNodeId);
            categoryRestriction = "WITHIN";
        }
        // create an array of one empty SortField
        int numofFields = 1;
        // Sort criteria go back to one empty "Sort0" field, the same as a freshly created form.
        Field[] fields = new Field[numofFields];
        for(int i=0; i<numofFields; i++) {
            fields[i] = new SortField(null, 0, "Sort"+i, null, this);
        }
        // set the sort fields
        setSortFields(fields);

        hasSort = true;
        // reset _booleOperator
        setBooleanOperator("");
        // call super's clearCriteria
        super.clearCriteria();
    }

    /**
     * Return the category node id
     * @ return String
     */
    public String getVocabNodeId() {
      return vocabNodeId;
    }

    public void setVocabNodeId(String nodeId) {
        vocabNodeId = nodeId;
    }

    public VocabChild[] getVocabPath() {
        return vocabPath;
    }

    /**
     * Return the category restriction
     * @ return String
     */
    public String getCategoryRestriction() { return categoryRestriction;     }
    public void setCategoryRestriction(String restriction) { categoryRestriction = restriction; }


    public String getItem() {
        return item;
    }

    public void setItem(String item_) {
        item = item_;
    }

    /**
     * The term goes to the scope field whose name equals Scope exactly. A Scope of "Properties and
     * Content" puts the term into every full-text field.
     */
    public void populateFullText(String SearchTerm, String Scope) {

        if(this.fullTextFields != null){
            for(int i=0;i<this.fullTextFields.length;i++) {
                if(this.fullTextFields[i].getName().compareTo(Scope)==0 ||
                    Scope.compareTo("Properties and Content")==0)
                    this.fullTextFields[i].setValue(SearchTerm);
            }
        }

    }

    private String _booleanOperator;    // represent the boolean operator
    private VocabChild[] vocabPath;         // category path names
    /**
     * Filled from the request's node parameter in populateValues and rewritten from vocabPath in
     * clearCriteria.
     */
    private String vocabNodeId;         // category node id
    private String item;                // category node selected
    private String categoryRestriction; // category restriction selected
}
