package com.privoza.servlet.search;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;

import java.io.Serializable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.search.simple.FldCond;
import ttsg_teams.search.simple.FullTxtCond;
import ttsg_teams.search.simple.IdNameNode;
import ttsg_teams.vocab.VocabChild;

/**
 *  Container class where data from a category search form is temporarily
 *  stored between requests.  This class is storable in a Session.
 */
public class CategoryForm extends CompForm implements Serializable {
    private static final Log log = LogFactory.getLog(CategoryForm.class);
  
    private VocabChild[] vocabPath = null;
    private String vocabNodeId = null;
    private String categoryRestriction = "";

    
    /**
     *  Creates the Category Search form
     *  
     *  Note: the actual details of the form will be created in the
     *  populateValues() method where the request object will be available.
     *          
     *  @param  request web page request 
     *  @param  session session
     */
    @Override
    public void createForm(HttpServletRequest request, Session session) {   
        log.debug ("In CategoryForm : createForm()");    
        // Clears the values from any earlier search before the category state is rebuilt.
        clearForm();
        vocabPath = null;
        vocabNodeId = null;
        categoryRestriction = "";
        
        //everything will be get from the populateValue or populateValues from request
        String nodeId = request.getParameter("node");
        // A non-blank node parameter turns on the "WITHIN" restriction. Without one the
        // restriction stays empty and only a debug message is logged.
        if (nodeId == null || nodeId.trim().equals("")){
            log.debug ("The node id is missing from request to create CategoryForm");
        }
        else {
            categoryRestriction = "WITHIN";
        }

        //apply full-text search
        IdNameNode[] searchableScopes = null;
        try {
			// A failure to read the scopes ends the request with a RecoverableException that the
			// user can act on.
			searchableScopes = LegacyDataCache.getScopes(session.getSecuritySession());
        }
        catch (TeamsException e) {
            log.debug("GlobalForm.createForm - TeamsException\n" + e.getMessage());
            throw new RecoverableException("Eldanex was unable to read the default settings.  Please contact the Eldanex administrator." );
        }

        Field[] fields = null;
        if (searchableScopes != null) {
            // One full-text field is made per searchable scope, named after the scope. If no
            // scopes are returned, the full-text field list is set to null.
            fields = new Field[searchableScopes.length];
            for (int i=0; i<searchableScopes.length;i++) {
                Integer idObj = new Integer(searchableScopes[i].getId());
                fields[i] = new SimpleField(searchableScopes[i].getName(), idObj,
                    searchableScopes[i].getName(), null, this);
                fields[i].setModelId(0);
            }
        }  
        setFullTextFields(fields);

        //Apply field search
        setSearchableFields(null);
        // -99 is the no-model marker. getModelName returns "No Model" for it without a lookup, so
        // field search has no model.
        int modelId = -99;                             
        String modelName = getModelName(modelId, session.getSecuritySession());

        //this tells request parsing code what model to use  
        setModel (modelName, Integer.toString(modelId));

        //apply sort field
        fields = new Field[1];
        // A single unset sort slot labelled "Sort0".
        fields[0] = new SortField(null, 0, "Sort0", null, this);
        setSortFields(fields);
        
        hasSort = true;
    }
    
    
    /**
     *  Populate the form values from the parameters in the web page request.
     *  Most importantly, here we can add the parameters that are valid in
     *  the category form but would otherwise be invalid when parsing the 
     *  rest of the form.
     *
     *  @param  request web page request
     */
    @Override
    public void populateValues(HttpServletRequest request) {
        log.debug ("CategoryForm.populateValues: ...");
        String nodeId = request.getParameter("node");
        
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        nodeId = cleaner.clean(nodeId);
        // A missing parameter keeps the current node or restriction instead of clearing it.
        if (nodeId != null) {
            setVocabNodeId(nodeId);
            log.debug ("CategoryForm.set vocabNodeId to:" + nodeId);
        }
        String restriction = request.getParameter("CategoryRestriction");
        restriction = cleaner.clean(restriction);
        
        if (restriction != null) {
			setCategoryRestriction(restriction);
            log.debug ("CategoryForm.set categoryRestriction to:" + restriction);
        }
        
        super.populateValues(request);
    }
    

    public String getVocabNodeId() {
        return vocabNodeId;
    }


    public void setVocabNodeId(String nodeId) {
        vocabNodeId = nodeId;
    }

    
    public VocabChild[] getVocabPath() {
        return vocabPath;
    }


    public String getCategoryRestriction() {
        return categoryRestriction;
    }

    
    public void setCategoryRestriction(String restriction) {
        categoryRestriction = restriction;
    }

        
    /**
     *  Generates FullTxtCond objects for the full-text search
     *  criteria.
     *
     *  @return FullTxtCond[] full text search criteria.
     *                        null if no criteria was set
     */
    @Override
    protected FullTxtCond[] generateFullTxtCriteria(Session theSession) {
        Field[] fullTxtFields = getFullTextFields();
        if (fullTxtFields == null || fullTxtFields.length == 0)  {           
            log.debug ("GlobalForm.generateFullTxtCriteria: There is no full-text condition.");
            return null;
        }
         
        FullTxtCond[] fullTxtCondList = null;
        Vector fullTxtCondVector = new Vector();

        // Every full-text condition uses a minimum score of 0 and is joined with "or", so a match
        // in any scope counts.
        int minScore = 0;
        
        for (int i=0; i<fullTxtFields.length; i++) {
            Field field = fullTxtFields[i];
            log.debug ("create Full-Text field: name = " + field.getName() + " value = " + field.getValue());
            // Scopes with a null or empty value add no condition.
            if (field.getValue() != null && !field.getValue().equals("")) {
                FullTxtCond fullTxtCond = new FullTxtCond();
                fullTxtCond.setBoolOper("or");
                fullTxtCond.setScopeId(field.getId());
                fullTxtCond.setSrchTerm(field.translateFullTextValueToDBSyntax(theSession));
                fullTxtCond.setOriginalSearchTerm(field.getValue());
                fullTxtCond.setMinScore(minScore);
                fullTxtCond.setPolName(field.getName());
                fullTxtCondVector.addElement(fullTxtCond);
            }
        }
        
        // If no scope has a value, null is returned instead of an empty array.
        if (fullTxtCondVector.size() != 0) {
            fullTxtCondList = new FullTxtCond[fullTxtCondVector.size()];
            for (int i=0; i<fullTxtCondVector.size(); i++) {
                fullTxtCondList[i] = (FullTxtCond)fullTxtCondVector.elementAt(i);                
            }
        }
        return fullTxtCondList;
    }
    
    /**
     * Category form does not use additional search conditions
     */
    @Override
    protected FldCond[] generateFieldCriteria(Session theSession) throws UserDataException {
        return null;
    }


    /**
     * Looks up a model name by id in the "Search" models. It returns null when the lookup fails or
     * no model has that id.
     */
    private String getModelName(int id, SecuritySession mySession) { 
        IdName[] models = null;
        
        //-99 stands for no model
        if (id == -99) {
            return "No Model";
        }
        
        try {
            models = LegacyDataCache.getModels("Search", mySession);
       }
        catch (TeamsException texp) {
            log.debug ("QueryForm.getModelName - TeamsException\n" + texp.getMessage());
            return null;
        }

        for (int i=0; i < models.length; i++) {
            if (models[i].getId() == id)
                return models[i].getName();
        }
        return null;
    }


}
