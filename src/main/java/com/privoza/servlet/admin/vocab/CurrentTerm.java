/*
 * Holds the form state of the category being added or edited, kept between requests so that
 * actions such as the related-term picker can read and update it. Related categories appear in
 * several forms: raw strings from the form, integer ids, the Term objects already linked, and the
 * terms just chosen in the picker. getDistinctRTerms merges the last two for display. The class is
 * Serializable so that it can live in a servlet session.
 */
package com.privoza.servlet.admin.vocab;

import com.privoza.vocabulary.Term;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * This class stores the current category values.
 */
public class CurrentTerm implements Serializable {

	private String _path = null;
	private String _name = null;
    private String _description = null;
	private String _status = null;
    private String _order = null;
	private String[] _synonyms = null;
	/**
	 * Raw related entries from the form; AddRelatedTermAction reads them as node ids on the edit
	 * page and as category paths otherwise.
	 */
	private String[] _rTermsStr = null;
    private int[] _rTermsInt = null;
	/**
	 * Related terms already linked to the category, as opposed to _rTermsSelected, which holds the
	 * terms picked in the current selection.
	 */
	private Term[] _rTermsObj = null;
	private Term[] _rTermsSelected = null;
	private Term _parentTerm = null;
	private boolean _isRoot = false;
	
	public void setPath (String path) {
		_path = path;
	}
	
	public String getPath()
	{
		return _path;
	}
	
	public void setName (String name) {
		_name = name;
	}
	
	public String getName()
	{
		return _name;
	}
	
	public void setDescription (String descr) {
		_description = descr;
	}
	
	public String getDescription()
	{
		return _description;
	}
	
	public void setStatus (String status) {
		_status = status;
	}
	
	public String getStatus()
	{
		return _status;
	}

    public void setOrder (String order) {
        _order = order;
    }

    public String getOrder()
    {
        return _order;
    }

	public void setSynonyms (String [] synonyms) {
		_synonyms = synonyms;
	}

	public String [] getSynonyms()
	{
		return _synonyms;
	}

	public void setRelatedTermsStr (String [] rTermsStr) {
		_rTermsStr = rTermsStr;
	}
	
	public String [] getRelatedTermsStr() {
		return _rTermsStr;
	}

    public void setRelatedTermsInt (int [] rTermsInt) {
        _rTermsInt = rTermsInt;
    }

    public int [] getRelatedTermsInt() {
        return _rTermsInt;
    }

	public void setRelatedTermsObj (Term [] rTermsObj) {
		_rTermsObj = rTermsObj;
	}

	public Term [] getRelatedTermsObj() {
		return _rTermsObj;
	}

	public void setSelectedRelatedTerms (Term [] rTermsSel) {
		_rTermsSelected = rTermsSel;
	}

	public Term [] getSelectedRelatedTerms() {
		return _rTermsSelected;
	}

	public void setIsRoot (boolean isRoot) {
		_isRoot = isRoot;
	}

	public boolean getIsRoot() {
		return _isRoot;
	}

	public void setParentTerm (Term parentTerm) {
		_parentTerm = parentTerm;
	}

	public Term getParentTerm() {
		return _parentTerm;
	}

	/**
	 * Builds a path-to-display-path table from the selected terms and then the existing related
	 * terms, adding each path once. A path present in both arrays therefore appears a single time.
	 * Either array may be null and is then skipped; with both null the table is empty. Hashtable
	 * rejects null keys, so a term whose getPath returns null makes this method throw
	 * NullPointerException.
	 */
	public Hashtable getDistinctRTerms() {
		Hashtable rTermsDistinct = new Hashtable();
		if (_rTermsSelected != null) {
            for (int i = 0; i<_rTermsSelected.length; i++) {
                String path = _rTermsSelected[i].getPath();
                if (!rTermsDistinct.containsKey(path)) {
                    rTermsDistinct.put(path, VocabUtil.getDisplayPathForTermPath(path));
                }
            }
		}
        
		if (_rTermsObj != null) {
            for (int x = 0; x<_rTermsObj.length; x++) {
                String path = _rTermsObj[x].getPath();
                if (!rTermsDistinct.containsKey(path)) {
                    rTermsDistinct.put(path, VocabUtil.getDisplayPathForTermPath(path));
                }
            }
        }
		
		return rTermsDistinct;
	}
}
