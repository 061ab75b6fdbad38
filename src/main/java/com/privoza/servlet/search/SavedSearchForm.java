/*
 * Backs the page that lists a user's saved searches. createForm loads the saved list and a
 * parallel array of selection flags from request attributes, and builds the full-text fields from
 * the user's searchable scopes. populateValues or populateSelectedSearches then update those flags
 * from the "item" parameters. populateValues also picks one saved search, which generateSearchData
 * wraps into the search request, so the list must be loaded before either populate method runs.
 */
package com.privoza.servlet.search;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.entity.TeamsIdentifier;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.search.simple.IdNameNode;
import ttsg_teams.search.simple.SearchData;
import ttsg_teams.search.simple.Srch;
import ttsg_teams.search.simple.SrchSave;

public class SavedSearchForm extends Form implements Serializable {
	private static final Log	log = LogFactory.getLog( SavedSearchForm.class );
	private SrchSave[]	savedList;
	private boolean[]	selectedList;
	/**
	 * Stays null until populateValues finds a match, and generateSearchData passes it on as it
	 * stands.
	 */
	private SrchSave	selectedSave = null;
	protected	Field[]	sortFields = null;
	protected	boolean	hasSort = false;
	protected String savedSearchId = null;
	protected Field[] fullTextFields = null;
	/**
	 * Holds -1 until setModelId is called.
	 */
	protected Integer modelID = -1;
	
/**
* 	reads the saved list of searches and the selection flags from the request
*	and builds the full text fields from the searchable scopes
*/
	public void createForm(HttpServletRequest req, Session session) {
		log.debug( "SavedSearchForm.createForm: ..." );
		if (log.isDebugEnabled())
			log.debug("SavedSearchForm.createForm: savedList = " + req.getAttribute("savedList"));
		// Both arrays are read by index together, so selectedList must be at least as long as
		// savedList, with each flag at the same index as its search.
		savedList = (SrchSave[])req.getAttribute("savedList");
		selectedList = (boolean[])req.getAttribute("selectedList");
		// set free text fields
		IdNameNode[] searchableScopes = null;
		try
		{
			searchableScopes = LegacyDataCache.getScopes(session.getSecuritySession());
		} catch(TeamsException e)
		{
			log.debug("SavedSearchForm.createForm - TeamsException\n" + e.getMessage());
			// Any failure to read the scopes becomes a RecoverableException, so createForm never
			// returns without its full-text fields.
			throw new RecoverableException("Eldanex was unable to read the default settings.  Please contact the Eldanex administrator.");
		}

		Field[] fields = null;
		// With no scopes, fullTextFields is set to null rather than to an empty array.
		if (searchableScopes != null)
		{
			fields = new Field[searchableScopes.length];
			for (int i=0; i< searchableScopes.length; i++) {
				Integer idObj = new Integer(searchableScopes[i].getId());
				fields[i] = new SimpleField(searchableScopes[i].getName(), idObj.intValue(), searchableScopes[i].getName(), null, this);
			
				// Each scope field is given model id 0, whatever modelID holds.
				fields[i].setModelId(0);
			}
		}
		setFullTextFields(fields);
	}

/**
* marks the selected searches of the current category and loads the first selected search
*	@param req The HTTP request object
*/	
	public void populateValues(HttpServletRequest req) {
		log.debug("SavedSearchForm.populateValues: ...");
		String[] selectedIds = req.getParameterValues("item");
		if (selectedIds == null) {
			log.warn("SavedSearchForm: There is no item selected");
			return;
		}
		
		String currCategory = req.getParameter("category");
		String isPublic;
		// Any category other than "public", in any letter case, including a missing one, is
		// treated as private.
		if (currCategory != null && currCategory.equalsIgnoreCase("public")) {
			isPublic = "Y";
		} else {
			isPublic = "N";
		}
		
		for (int i = 0; i < savedList.length; i ++) {
			// Only searches of the current category are reset. For example, with ids 5 (Y), 7 (N)
			// and 9 (Y), category "public" and item=9, flag 0 becomes false and flag 2 becomes
			// true, while flag 1 keeps its old value.
			if (savedList[i].getIsPublic().equalsIgnoreCase(isPublic)){
				selectedList[i] = false;
				for (int j = 0; j < selectedIds.length; j ++) {
					if (savedList[i].getSrchID().equals(selectedIds[j]))
						selectedList[i] = true;
				}
			}
		}
		
		// now get the selected search info
		SrchSave srchSave = null;
		for (int i = 0; i < savedList.length; i ++) {
			// Only the first selected id is looked up, and the search is not limited to the
			// current category. If that id appears more than once, the last match wins.
			if (savedList[i].getSrchID().equals(selectedIds[0])) {
				srchSave = savedList[i];
			}
		}
		
		if (srchSave == null)
		{
			log.warn("SavedSearchForm: Cannot find the selected item in the list");
			return;
		}
		
		setName(srchSave.getName());
		setDescription(srchSave.getDescr());
		setCategory((srchSave.getIsPublic().equals("Y")) ? "public" : "private");
		// The saved id is parsed as an int for the form's search id.
		setSearchId(Integer.parseInt(srchSave.getSrchID()));
		this.selectedSave = srchSave;
		return ;
	
	}
	
	
	/**
	 * Works like the first half of populateValues but takes the category from publicType and
	 * leaves selectedSave and the form's name and description unchanged.
	 */
	public void populateSelectedSearches(HttpServletRequest req, boolean publicType) {
		log.debug("SavedSearchForm.populateSelectedSearches: ...");
		String[] selectedIds = req.getParameterValues("item");
		if (selectedIds == null) {
			log.warn("SavedSearchForm: There is no item selected");
			return;
		}
		
		String isPublic;
		if (publicType) {
			isPublic = "Y";
		} else {
			isPublic = "N";
		}
		
		for (int i = 0; i < savedList.length; i ++) {
			if (savedList[i].getIsPublic().equalsIgnoreCase(isPublic)){
				selectedList[i] = false;
				for (int j = 0; j < selectedIds.length; j ++) {
					if (savedList[i].getSrchID().equals(selectedIds[j]))
						selectedList[i] = true;
				}
			}
		}
		
	}
	public SearchData generateSearchData(Session session) throws UserDataException {
		log.debug("SavedSearchForm.generateSearchData: ...");
		// Apart from the search preferences, the Srch carries only the chosen saved search.
		Srch srch = new Srch(null, null, null, null, null,
							getSearchPref(session), selectedSave);
		return new SearchData(srch);
	}
	
	public SrchSave[] getSavedList() {
		return savedList;
	}
	
	public void setSavedList(SrchSave[] savedList) {
		this.savedList = savedList;
	}
	
	public boolean[] getSelectedList() {
		return selectedList;
	}
	
	public void setSelectedList(boolean[] selectedList) {
		this.selectedList = selectedList;
	}

/**
	* getter method for the sortfields
	*/	
	public Field[] getSortFields() {
		return sortFields;
	}

/**
	* setter method for the sortfields
	*/	
	public void setSortFields(Field[] fields) {
		sortFields = fields;
	}

	/**
	* getter method for the savedSearchId
	*/	
	public String getSavedSearchId() {
		return savedSearchId;
	}
	
	/**
	* setter method for the savedSearchId
	*/	
	public void setSavedSearchId(String savedSearchId) {
		this.savedSearchId = savedSearchId;
	}
	
	/**
	* getter method for the fullTextFields
	*	@return Field[] - full text fields
	*/	
	public Field[] getFullTextFields() {
		return fullTextFields;
	}
	
	/**
	* setter method for the fullTextFields
	*/	
	public void setFullTextFields(Field[] fields) {
		fullTextFields = fields;
	}
	
	/**
	* method to set the sort field for a search
	* @param	sortFieldId		field id
	*/	
	public void setSortField(int sortFieldId) {
		// Replaces any earlier sort fields with one SortField labelled "Sort0", whose request
		// parameters are therefore "Sort0_field" and "Sort0_order".
		Field[] fields = new Field[1];
		fields[0] = new SortField(null, sortFieldId, "Sort0", null, this);
		setSortFields(fields);
		hasSort = true;
	}
	
	public void setModelId(Integer modelId)
	{
		this.modelID = modelId;
	}
	
	public Integer getModelId()
	{
		return this.modelID;
	}
	
	public String getStateKey(String id)
	{
		// Returns the state key of the first search whose id matches, or null when none matches;
		// id must not be null.
		for (int i = 0; i < savedList.length; i ++) {
			SrchSave srchSave = savedList[i];
			if(id.equals( srchSave.getSrchID())) {
				return srchSave.getStateKey();
			}
		}
		return null;
	}	
	
	public void clearCriteria(){}
	public void setcreationtype(TeamsIdentifier creationtype){}
}
