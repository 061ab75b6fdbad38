/*
 * Builds and reads back the advanced search form, both from a fresh request and from a saved
 * search, and turns its fields into full-text and field conditions. Each createForm variant first
 * clears the form, then sets the vocabulary field, full-text fields, model, boolean rows and sort
 * rows in that order. An early return on a missing model or scope list leaves the later parts as
 * clearForm left them. populateValues switches the model from the request before handing over to
 * the superclass. The type of the first full-text field decides how generateFullTxtCriteria builds
 * its conditions: a request-built form holds a MultiCriteriaField, a loaded search holds one
 * BooleanField per scope.
 */
package com.privoza.servlet.search;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.search.SearchConstants;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;

import java.io.Serializable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.common.xdr.StatMsg;
import ttsg_teams.search.simple.FldCond;
import ttsg_teams.search.simple.FullTxtCond;
import ttsg_teams.search.simple.IdNameNode;
import ttsg_teams.search.simple.SearchData;
import ttsg_teams.search.simple.SrchClass;
import ttsg_teams.search.simple.SrchField;
import ttsg_teams.search.simple.SrchSave;
import ttsg_teams.search.simple.SrchSimple;
import ttsg_teams.search.simple.SrchSort;
import ttsg_teams.vocab.NodeData;
import ttsg_teams.vocab.VocabEngine;
import ttsg_teams.vocab.VocabResult;

/**
 *	Holds values for input fields in the advance search screen
 */
public class AdvanceForm extends CompForm implements Serializable {
	/* Local variables
	 */
	
	private static final Log log = LogFactory.getLog(AdvanceForm.class); 
	
	
	/* Methods
	 */	
	
	public AdvanceForm() {
		// Marks every form built by this class as expert-created, using the searchCreationType
		// field inherited from CompForm.
		searchCreationType = SearchConstants.SEARCH_CREATION_TYPE_EXPERT;
	}
	
	/**
	 * Returns the search type
	 */
	@Override
    public String getSearchType() {
		log.debug("AdvanceForm: getSearchType");
    	// The result is the same constant whatever the form holds.
    	return "MIXED";
    }
	
	/**
	 * Creates form from HttpServletRequest
	 * @param req
	 * @param session current login Session
	 */
	@Override
	public void createForm(HttpServletRequest req, Session session) {
		log.debug("In AdvanceForm : createForm()");
    
    	// Clearing first means every later step only needs to set values; nothing from an earlier
    	// search survives.
    	clearForm();
		String id = null;
		String path = null;
        
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        // The vocabulary node is preset only when both parameters are present; because of the
        // short-circuit, path is read only when id is non-null.
        if ((id = req.getParameter("id")) != null && 
       			(path = req.getParameter("path")) != null) {
        	
        	IdNameNode[] vocabNodes = new IdNameNode[1];
			vocabNodes[0] = new IdNameNode();
			// Both request values go through the XSS cleaner before they are stored in the node.
			path = cleaner.clean(path);
			id = cleaner.clean(id);
        	vocabNodes[0].setName(path);
        	vocabNodes[0].setId(id);
		
			// One-element node array: the name holds the path, the id holds the node id.
			VocabField vocabField = new VocabField("vocabField", 0, null, null, this);
			vocabField.setVocabNodes(vocabNodes);        	
			setVocabField(vocabField);
       	}
        
        /* Set model */
        IdName preferredModel = getPreferredModel(session);
		// Without a model the method stops here, so scopes, boolean rows and sort rows stay as
		// clearForm left them.
		if (preferredModel != null) {
			setModel(preferredModel.getName(),
					Integer.toString(preferredModel.getId()));
		} else {
			//There's no model available: error message
			setErrorMsg("Unable to determine the model for this search. It may not be valid.");
			return;
		}
		
        
		/* Set scope */
		IdNameNode[] searchableScopes = null;
		
        // A failure here is only logged; searchableScopes stays null and no full-text field is
        // created below.
        try {
            searchableScopes = LegacyDataCache.getScopes(session.getSecuritySession());
        } catch (TeamsException texp) {
            log.debug("AdvanceForm.createForm - Exception caught in getScopes()");
        }
       
		int last = 1;
		Field[] fullTxtFields = null;
		// One MultiCriteriaField covers all scopes, with the first scope checked by default; with
		// null scopes the full-text fields are set to null, which generateFullTxtCriteria treats
		// as no full-text condition.
		if (searchableScopes != null) {
			fullTxtFields = new Field[last];
			MultiCriteriaField field = new MultiCriteriaField("AdvanceFullText", 0,
                    "AdvanceFullText",
                     null, this);
			field.setSearchableFields(searchableScopes);
			field.checkField(searchableScopes[0].getId(), true);
			fullTxtFields[0] = field;
		}
		setFullTextFields(fullTxtFields);
	
		/* BooleanFields */
		last = 2;
		// Two empty boolean rows, Boolean0 and Boolean1, each bound to the preferred model, which
		// is non-null here because of the earlier return.
		Field[] boolFields = new Field[last];
		for (int i = 0; i < last; i++) {
			boolFields[i] = new BooleanField (null, 0, "Boolean"+i,
                    null, this);
			((BooleanField) boolFields[i]).setModelId(preferredModel.getId());
		}
		setSearchableFields(boolFields);
		
		/* Sort Fields */
        // set default search field to the system default
        int sortField = SearchServlet.getSortField(session, preferredModel.getId());
       	last = 1;
		Field[] sortFields = new Field[last];
		if (sortField != -1){
        	sortFields[0] = new SortField (null, sortField, "Sort0",  null, this);
		} else {
			sortFields[0] = new SortField (null, 0, "Sort0",  null, this);
		}

		setSortFields(sortFields);
		
		// Advanced forms always offer sorting once built.
		hasSort = true;

	} // end createForm
	
	
	/**
	 * Rebuilds the form from a saved search; getSrch() and its SrchSave part are used without null
	 * checks, so both must be present.
	 */
	public void createForm(SearchData searchData, Session session) {
		log.debug("In AdvanceForm : createForm(SearchData)");

        clearForm();
		SrchSimple srchSimple = searchData.getSrch().getSrchSimple();
		SrchField srchField = searchData.getSrch().getSrchField();
		SrchClass srchClass = searchData.getSrch().getSrchClass();
		SrchSort[] srchSort = searchData.getSrch().getSrchSort();
		SrchSave srchSave = searchData.getSrch().getSrchSave();
		
		if (srchClass != null && srchClass.getNodeArr()!= null) {
			IdNameNode[] vocabNodes = srchClass.getNodeArr();
			// Node names are replaced by resolved vocabulary paths, falling back to ids (see
			// getPathForVocabNodes).
			vocabNodes = getPathForVocabNodes(session, vocabNodes);
			
			VocabField vocabField = new VocabField("vocabField",0,null,null,this);
			vocabField.setVocabNodes(vocabNodes);

			//set vocab search scope
			vocabField.setSearchScope(srchClass.getExpandFlag());
			
			//set search criteria for expanding vocab
			vocabField.setExpandLbl(srchClass.getExpandLbl());
        	
			//set boolean operator for combining nodes
			vocabField.setBoolOper(srchClass.getBoolOper());
			
			//set boolean operator criteria
        	vocabField.setBoolLbl(srchClass.getBoolLbl());
        	
        	//set group value (group together)
        	vocabField.setGroupFlag(srchClass.getGroupInd());

        	
			setVocabField(vocabField);
		}
		
		/* Set up Full Text Fields */
		FullTxtCond[] fullTxtConds = null;
		Field[] fullTxtFields;
		
		if (srchSimple != null) {
			//There's full text search
			fullTxtConds = srchSimple.getFullTxtCond();
		}
		
		/* Set scope */
		IdNameNode[] searchableScopes = null;
		
        // Unlike the request variant, a failed scope lookup aborts with an error message, leaving
        // model, boolean and sort rows unset.
        try {
            searchableScopes = LegacyDataCache.getScopes(session.getSecuritySession());
        } catch (TeamsException texp) {
            log.debug("AdvanceForm.createForm - Exception caught in getScopes()");
            //There's no scope available: error message
			setErrorMsg("Eldanex was unable to retrieve cached information.  Please contact the Eldanex administrator.");
			return;
        }
       
		// One BooleanField per scope, with its id parsed from the scope's string id, so a
		// non-numeric id throws NumberFormatException. The empty value makes genFromBooleanField
		// skip scopes that get no condition.
		fullTxtFields = new Field[searchableScopes.length];
		
		/* Create one BooleanField per scope, with no value */
		for (int i = 0; i < searchableScopes.length; i++) {
            fullTxtFields[i] = new BooleanField (
            		searchableScopes[i].getName(), 
            		Integer.parseInt(searchableScopes[i].getId()),
            		searchableScopes[i].getName(), 
            		"", //value
            		this);
            ((BooleanField) fullTxtFields[i]).setBoolOperator("");
            ((BooleanField) fullTxtFields[i]).setLeftParen("");
            ((BooleanField) fullTxtFields[i]).setRightParen("");
		}
		
		/* Set the value and boolean operator of the field whose scope matches each condition */
		if (fullTxtConds != null){
			// Each saved condition fills the field whose numeric id equals its scope id; a later
			// condition on the same scope overwrites an earlier one. Example: conditions on scopes
			// 3 and 5 against scopes [3,4,5] fill fields 0 and 2, and field 1 stays empty.
			for (int i = 0; i < fullTxtConds.length; i++) {
				for (int j = 0; j < searchableScopes.length; j++){
					if (fullTxtConds[i].getScopeId() == fullTxtFields[j].getId()){
						fullTxtFields[j].setValue(fullTxtConds[i].getOriginalSearchTerm());
						((BooleanField) fullTxtFields[j]).setBoolOperator(fullTxtConds[i].getBoolOper());
						
					}
				}
			}
		}
		
		setFullTextFields(fullTxtFields);
		
		/* Set model */
		IdName selectModel = null;
		// The model comes from the saved field section (id trimmed) when present, otherwise from
		// the user's preferred model.
		if(srchField != null){
			selectModel = getModel(session, srchField.getModelID().trim());
		}else{
			selectModel = getPreferredModel(session);
		}
		if (selectModel != null) {
			setModel(selectModel.getName(),
					Integer.toString(selectModel.getId()));
		} else {
			//There's no model available: error message
			setErrorMsg("Unable to determine the model for this search. It may not be valid.");
			return;
		}
		
		/* BooleanFields */
		FldCond[] fldCond = null;
		// Two empty rows by default; with saved field conditions, one row per condition. fldCond
		// is assigned inside the test only when srchField is non-null.
		int last = 2;
		if(srchField != null && (fldCond = srchField.getFldCond()) != null){
			last = fldCond.length;
		} 
		// The same variable is reused for the boolean rows; the full-text array was already handed
		// to setFullTextFields.
		fullTxtFields = null;
		fullTxtFields = new Field[last];

		if (fldCond == null){
			for(int i=0; i<last; i++){
				fullTxtFields[i] = new BooleanField (null, 0, "Boolean"+i , null, this);
				((BooleanField) fullTxtFields[i]).setModelId(selectModel.getId());
			}
		}
		else{
			for (int i = 0; i < last; i++) {
				
				fullTxtFields[i] = new BooleanField (
	            		fldCond[i].getColumn(),
	            		Integer.parseInt(fldCond[i].getId()),
	            		"Boolean"+i,
	            		fldCond[i].getValue(), //value
	            		this);
				
				// Missing parentheses become empty strings, so the rows never hold null parens.
				if (fldCond[i].getLeftParen() != null)
					((BooleanField) fullTxtFields[i]).setLeftParen(fldCond[i].getLeftParen());
				else
					((BooleanField) fullTxtFields[i]).setLeftParen("");
				
				if (fldCond[i].getRightParen() != null)
					((BooleanField) fullTxtFields[i]).setRightParen(fldCond[i].getRightParen());
				else
					((BooleanField) fullTxtFields[i]).setRightParen("");
				
				// The operator is stored lower-cased; when it is null, null is passed on
				// unchanged.
				if (fldCond[i].getBoolOper() != null)
					((BooleanField) fullTxtFields[i]).setBoolOperator(fldCond[i].getBoolOper().toLowerCase());
				else
					((BooleanField) fullTxtFields[i]).setBoolOperator(fldCond[i].getBoolOper());
				
				((BooleanField) fullTxtFields[i]).setOperator(fldCond[i].getCompOper());
				fullTxtFields[i].setDataType(fldCond[i].getDataType());
				fullTxtFields[i].setModelId(selectModel.getId());			
				
				SearchServlet.getValidOperators(session, fldCond[i].getDataType());								
				((BooleanField) fullTxtFields[i]).setOperandList(fldCond[i].getValue());
			}
		}
		
		setSearchableFields(fullTxtFields);
		
		/* Sort Fields */
		last = 1;
		// One sort row per saved sort entry, or a single empty row when none were saved.
		if(srchSort != null){
			last  = srchSort.length;
		}
		fullTxtFields = null;
		fullTxtFields = new Field[last];
		if (srchSort == null){
     		for(int i = 0;i<last;i++){
     			fullTxtFields[i] = new SortField (null, 0, "Sort"+i,  null, this);	
     		}	
		}
		else{
			for(int i = 0; i<last;i++){
				// The saved column serves as both the field name and its value; the id must parse
				// as an integer.
				fullTxtFields[i] = new SortField (srchSort[i].getColumn(), 
						Integer.parseInt(srchSort[i].getId()),
						"Sort"+i, srchSort[i].getColumn(), this);
				
				// "Desc" and "Asc" in any case map to "Descending" and "Ascending"; any other
				// value, null included, becomes null.
				String order = srchSort[i].getOrder();
				if(order!=null && order.equalsIgnoreCase("Desc")) 
					order = "Descending";
				else if(order!=null && order.equalsIgnoreCase("Asc"))
					order = "Ascending";
				else order =null;
				
				((SortField)fullTxtFields[i]).setOrder(order);
			}
		}
		
		setSortFields(fullTxtFields);
		hasSort = true;
		
		/* Set values */
		setName(srchSave.getName());	/* set name of search */
		setDescription(srchSave.getDescr());  /* set description of search */
		// Only the exact string "N" gives private; any other value, such as "Y" or "n", gives
		// public. Both flags must be non-null.
		setCategory( (srchSave.getIsPublic().equals("N")) ? "private" : "public");
		setIsFavorite( (srchSave.getIsFavorite().equals("N")) ? "N" : "Y");
		// The saved search id arrives as a string and must be numeric.
		setSearchId(Integer.parseInt(srchSave.getSrchID()));
		setStateKey(srchSave.getStateKey());

	}
	
	/**
	 * Populates search form data from req when form is submitted
	 * @param req
	 */
	@Override
	public void populateValues(HttpServletRequest req) {
		log.debug("AdvanceForm.populateValues: ...");
		// The model selector is cleaned before it is looked up.
		String newModelId = req.getParameter("modelSelector");
		
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		newModelId = cleaner.clean(newModelId);
		
		log.debug("AdvanceForm.populateValues - new model: "+newModelId);
		// When the cleaned value is null the current model stays as it is.
		if(newModelId == null) {
			log.debug("AdvanceForm.populateValues - model is null (must be 'modelSelector' is not passed from JSP)");
		} else {
			// The session is read from the request attribute stored under Common.TEAMS_SESSION.
			Session session = (Session) req.getAttribute(Common.TEAMS_SESSION); 

			IdName model = this.getModel(session, newModelId);

			// An id that resolves to no model keeps the previous model, and the case is only
			// logged.
			if(model != null) {			
				setModel(model.getName(), newModelId); 
			} else {
				log.debug("AdvanceForm.populateValues - Cannot figure out the model");
			}
		}

		//call the superclass's function, too
		super.populateValues(req);
	}
	
	

	/*
	 * Given search form data, generate FullTextCond[] and return
	 * Only non-empty fields are output
	 * 
	 * @return FullTxtCond[], null if nothing is given
	 */
	@Override
	protected FullTxtCond[] generateFullTxtCriteria(Session session) {

		Field[] fullTxtFields = getFullTextFields();

		if(fullTxtFields == null || fullTxtFields.length ==0) {
			log.debug("AdvanceForm.generateFullTxtCriteria: There is no full-text condition.");	
			return null;
		}
		
		FullTxtCond[] fullTxtCondList = null;
		
		
		Vector fullTxtCondVector = new Vector();
		
		// Every field is cast to the first field's type, so the array must not mix the two kinds.
		// If the first field is neither kind, the vector stays empty and null is returned.
		if (fullTxtFields[0] instanceof MultiCriteriaField)
			fullTxtCondVector = genFromMultiCriteriaField(fullTxtFields,session);
		
		else if (fullTxtFields[0] instanceof BooleanField)
			fullTxtCondVector = genFromBooleanField(fullTxtFields,session);
		
		
		// An empty vector gives null rather than an empty array, which is how callers see "no
		// full-text condition".
		if(fullTxtCondVector.size() != 0) {			
			fullTxtCondList = new FullTxtCond[fullTxtCondVector.size()];
			for(int i=0; i<fullTxtCondVector.size(); i++) {
				fullTxtCondList[i] = (FullTxtCond) fullTxtCondVector.elementAt(i);
			}		
		}		
		
		return fullTxtCondList;
	}
	
	/**
	 * Each field with a non-empty value yields one condition per checked scope, all with the
	 * session's default operator and a minimum score of 0. Example: value "tax" with scopes 2 and
	 * 7 checked gives two conditions, scope ids 2 and 7, carrying the same translated term.
	 */
	private Vector genFromMultiCriteriaField(Field[] fullTxtFields, Session session) {
		Vector fullTxtCondVector = new Vector();
		
		// get factory defaults
		String fullTxtOpr = SearchServlet.getFullTxtOperator(session); 
		int minScore = 0; 
	
		for(int i=0; i<fullTxtFields.length; i++) {

			MultiCriteriaField field = (MultiCriteriaField) fullTxtFields[i];

			log.debug("create Full-Text field: name = "+field.getName()+" value = "
					+field.getValue());
			
			String fullTxtValue = field.getValue();
			
			if(fullTxtValue == null || fullTxtValue.equals("")) {
				// skip null fields.
				log.debug("AdvanceForm.generateFullTxtCriteria - skip "+i+"th criteria due to no constraint");
				continue;
			}

			IdNameNode[] scope = field.getSearchableFields();
			
			// The value is already known to be non-empty here, so only a null scope list skips the
			// field.
			if(field.getValue() != null && scope != null) {
								
				for(int j=0; j<scope.length; j++) {
					
									
					if ( field.isFieldChecked(scope[j].getId()) ) {
				
						FullTxtCond fullTxtCond = new FullTxtCond();
															
						fullTxtCond.setBoolOper(fullTxtOpr);
						fullTxtCond.setScopeId(Integer.parseInt(scope[j].getId()));
						// The stored term is the database-syntax form, while the original search
						// term keeps the user's text for redisplay.
						fullTxtCond.setSrchTerm(field.translateFullTextValueToDBSyntax(session));
						fullTxtCond.setOriginalSearchTerm(field.getValue());
						fullTxtCond.setMinScore(minScore);
						fullTxtCond.setPolName(scope[j].getName());							
					
						fullTxtCondVector.addElement(fullTxtCond);
					}					
				}
			}			
		}
		return fullTxtCondVector;
	}
	
	/**
	 * Each non-empty BooleanField yields exactly one condition for the scope stored as its id.
	 */
	private Vector genFromBooleanField(Field[] fullTxtFields, Session session){
		Vector fullTxtCondVector = new Vector();
		
		int minScore = 0; 
	
		for(int i=0; i<fullTxtFields.length; i++) {

			BooleanField field = (BooleanField) fullTxtFields[i];

			log.debug("create Full-Text field: name = "+field.getName()+" value = "
					+field.getValue());
			
			String fullTxtValue = field.getValue();
			
			if(fullTxtValue == null || fullTxtValue.equals("")) {
				// skip null fields.
				log.debug("AdvanceForm.genFromBooleanField - skip "+i+"th criteria due to no constraint");
				continue;
			}
				
			FullTxtCond fullTxtCond = new FullTxtCond();
			
			String fullTxtOpr = SearchServlet.getFullTxtOperator(session);
			// The session default applies only when the field's operator is null; the empty string
			// set in createForm(SearchData) is kept as "".
			fullTxtCond.setBoolOper( (field.getBoolOperator()==null) ? fullTxtOpr : field.getBoolOperator() );
			// The field id is the scope id because createForm(SearchData) built each field from a
			// scope.
			fullTxtCond.setScopeId(field.getId());
			fullTxtCond.setSrchTerm(field.translateFullTextValueToDBSyntax(session));
			fullTxtCond.setOriginalSearchTerm(field.getValue());
			fullTxtCond.setMinScore(minScore);
			fullTxtCond.setPolName(field.getName());										
					
			fullTxtCondVector.addElement(fullTxtCond);
										
		}
		return fullTxtCondVector;		
	}
	
	/**
	 * Collects the conditions from every boolean row in order; one row may yield several
	 * conditions or none.
	 */
	@Override
	protected FldCond[] generateFieldCriteria(Session session)  throws UserDataException{
		
		Field[] searchableFields = getSearchableFields(); // boolfields
		if(searchableFields == null || searchableFields.length == 0) {
			log.debug("AdvanceForm.generateFieldCriteria - no criteria");
			return null;
		}
		
		Vector fldCondVector = new Vector();
		
		for(int i = 0; i < searchableFields.length; i++) {
			// Every searchable field is cast, so all of them must be BooleanFields.
			BooleanField field = (BooleanField) searchableFields[i];
			FldCond[] fldConds = field.generateFldConds(session);
			if(fldConds != null) {
				for(int j = 0; j < fldConds.length; j++) {
					fldCondVector.addElement(fldConds[j]);
				}
			}
		}
		
		/* Transfer results vector into an array */
		FldCond[] fldCondList = null;
		// Only a non-empty result becomes an array, and its first condition then has its leading
		// boolean operator blanked; with no conditions the method returns null.
		if(fldCondVector.size() != 0) {			
			fldCondList = new FldCond[fldCondVector.size()];			
			for(int i = 0; i < fldCondVector.size(); i++) {
				fldCondList[i] = (FldCond)fldCondVector.elementAt(i);
			}

			//the first condition has no preceding boolean operator
			fldCondList[0].setBoolOper("");
		}
		
		return fldCondList;	
	}
	
	
	/**
	 * Appends one empty row named after the new index, e.g. two rows give a third named
	 * "Boolean2"; unlike createForm, no model id is set on it.
	 */
	public void addBoolField() {
		
		Field[] orgFields = getSearchableFields();
		int length = 0;

		if (orgFields != null) 
			length = orgFields.length;
		
		Field[] newFields = new Field[length+1];

		for (int i=0; i < length; i++){
			newFields[i] = orgFields[i];
		}
		newFields[length] = new BooleanField (null, 0, "Boolean"+length, null, this);

		setSearchableFields(newFields);

	}
	
	/**
	 * Linear search that compares each string id with the decimal form of scopeId, so 12 matches
	 * "12" but not "012"; returns null when nothing matches.
	 */
	private String getScopeName(IdNameNode[] scopes, int scopeId) {
		for (int i=0; i<scopes.length; i++) {
			if (scopes[i].getId().equals(Integer.toString(scopeId))) {
				return scopes[i].getName();
			}
		}
		return null;
	}
	
	/**
	 * Array clone copies only references, so each tmpVocabNodes[i] is the same object as
	 * vocabNodes[i] and setName changes the caller's nodes as well.
	 */
	private IdNameNode[] getPathForVocabNodes(Session session, IdNameNode[] vocabNodes){
		
    	VocabEngine vocabEngine = null;
    	IdNameNode[] tmpVocabNodes;
    	tmpVocabNodes= vocabNodes.clone();
    	//Borrow connection from Engine
		ConnectionMgr connectionMgr = ConnectionMgr.getInstance();
		ConnectionObj connectionObj;
		connectionObj = connectionMgr.getConnection(Common.getInstance().VOCAB_ENGINE, session.getTSecCtx());
    	
		// Without a valid connection the nodes come back with their names unchanged.
		if (connectionObj == null || !connectionObj.isValid()) {
			//Unable to borrow a connection from the ConnectionMgr.
			return tmpVocabNodes;
		} else {
			vocabEngine = (VocabEngine)connectionObj.getEngine();
		
			if(vocabEngine != null){
				
				// Each node id must parse as an integer; NumberFormatException is not caught here.
				for(int i=0;i<vocabNodes.length;i++) {
					log.debug("AdvanceForm.getPathForVocabNodes - node = "+vocabNodes[i].getId());
					try{
						VocabResult result = vocabEngine.retrieveTreeNodeInfo(Integer.parseInt(vocabNodes[i].getId()));
						StatMsg statMsg = result.getStatMsg();
						// Status 0 gives the node's full path as its name; every other status, a
						// missing status, or a TeamsException falls back to the node id as the
						// name.
						if (statMsg != null && statMsg.getStatNum() == 0){
							NodeData nodeData = (NodeData)result.getRecievedData();
							tmpVocabNodes[i].setName(nodeData.getPath());
						}else if(statMsg != null && statMsg.getStatNum() == 197634){
							log.debug("AdvanceForm.getPathForVocabNodes - failed to get node name");
							tmpVocabNodes[i].setName(vocabNodes[i].getId());
						}else{
							log.debug("AdvanceForm.getPathForVocabNodes - statMsg is null or not zero");
							tmpVocabNodes[i].setName(vocabNodes[i].getId());
						}
						    							
					} catch (TeamsException texp) {
				    	log.debug("AdvanceForm.getPathForVocabNodes - TeamsException, "+texp.getMessage());
						tmpVocabNodes[i].setName(vocabNodes[i].getId());
		    	    }
			    	log.debug("AdvanceForm.getPathForVocabNodes - node name = "+tmpVocabNodes[i].getName());
				}
				
				//return engine to ConnectionMgr
				connectionMgr.releaseConnection(connectionObj, session.getSessionId());

			} else {
				log.error("SearchServlet.releaseLock: get a null SearchEngine");
				// The connection is released on this branch too, so it is returned whether or not
				// an engine was obtained.
				connectionMgr.releaseConnection(connectionObj, session.getSessionId());
			}
		}
		return tmpVocabNodes; 
	}
	
	/**
	 * Reinitialize search criteria to the default values
	 *
	 */
	@Override
	public void clearCriteria() {
		// Adds nothing beyond the superclass reset apart from the log line.
		log.debug("AdvanceForm.clearCriteria -");
		super.clearCriteria();
			
	}
	
	
	/*
	 * Clears the criteria of the searchable and sort fields
	 * when the search model changes
	 */

	public void changeSearchModel(){
		
		// Clears the criteria of each boolean and sort row but keeps the rows; the full-text
		// fields and the vocabulary field are left unchanged.
		log.debug("AdvanceForm.changeSearchModel -");

		if (this.searchableFields != null) {
			for (int i = 0; i < this.searchableFields.length; i++) 
				searchableFields[i].clearCriteria();
		}

		if (this.sortFields != null) {
			for (int i = 0; i < this.sortFields.length; i++) 
				sortFields[i].clearCriteria();
		}

	}
}
