/*
 * Holds the per-user state of the web admin. The session listener reads this object back from the
 * HTTP session under the key "web_admin_session" when the session expires. The constructor ties it
 * to a security context and builds a Session from that same context, and getSessionId reads the id
 * back from the context. Most other members are plain fields that pages set and read between
 * requests: vocabulary term selection, the current shortcut, saved sort choices for several lists,
 * the last expanded list path and domain editor data. setLockedNodeId keeps the lockedTerms list
 * in step with the current locked node, and removeModuleData resets the module-scoped fields.
 */
package com.privoza.servlet.admin.common;

import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.MetadataField;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.admin.domaineditor.DomainEditorHelper;
import com.privoza.servlet.common.Session;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.uoi.engine.UoiMetadata;

/**
 * Is an instance of this class should be stored in all users sessions in the
 * web admin.
 */
public class WebAdminSession implements Serializable {

	private static final Log log = LogFactory.getLog(WebAdminSession.class);

	// basic session data
	private Session teamsSession;

	/**
	 * Set first in the constructor and read by getSessionId. The session listener also reads it on
	 * expiry: if it is null, getSessionId returns -1 and the listener skips logout.
	 */
	private TSecCtx securityCtx;
	
	// security access
	private String[] orgNames;

	// --------- NEEDED FOR VOCAB TERM SELECTION ---------
	private String _vocabTermSelectCallbackAction = null;
	private String _vocabCurrentEditAddTermPath = null;
	private UoiMetadata currentShortcut = null;
	/**
	 * The sort fields are Integer rather than int so that null can mean no earlier choice is
	 * stored. Most of them also have an int overload of the setter that boxes the value, e.g.
	 * setPrevShortcutSortBy(2) stores Integer 2.
	 */
	private Integer prevShortcutSortBy = null;
	private Integer prevShortcutSortOrder = null;
	private String _vocabActionNameParameter = null;
	
	private Integer prevUsersSortBy = null;
	private Integer prevUsersSortOrder = null;

	// For data to be passed to the MultiLevelList Control
	private String _lastPathExpanded = null;

	// To keep track of the node being edited in a module
	private Integer _lockedNodeId = null;

	// Asset Management - locked assets sorting
	private Integer prevLockedAssetsSortBy = null;
	private Integer prevLockedAssetsSortOrder = null;
	
	// Domain Editor
	private DomainEditorHelper _domainHelper = null;
	
	private MetadataField[] _fields;
	private Hashtable _displayableDomains;
	private DomainValue[] _domainValues;
	
	/**
	 * Starts empty with the object, and only setLockedNodeId adds or removes entries.
	 */
	private List<Integer> lockedTerms = new ArrayList<Integer>();	

	/**
	 * Constructor.
	 * 
	 * @param tSecCtx
	 * @throws TeamsException
	 */
	public WebAdminSession(final TSecCtx tSecCtx) throws TeamsException {
		setSecurityCtx(tSecCtx);
		// The Session wraps the same context in a SecuritySession, so both fields start out
		// referring to one login. A TeamsException from this construction propagates, and no
		// WebAdminSession is created.
		Session oTeamsSession = new Session(new SecuritySession(tSecCtx) , null);
		teamsSession = oTeamsSession;

	}

	/**
	 * Get the Teams Session object.
	 * 
	 * @return
	 */
	public Session getSession() {
		// There is no setter, so this is the Session built in the constructor for the whole life
		// of the object, even if setSecurityCtx later replaces the context.
		return teamsSession;
	}

	public TSecCtx getSecurityCtx() {
		return securityCtx;
	}

	public void setSecurityCtx(final TSecCtx newCtx) {
		securityCtx = newCtx;
	}

	public int getSessionId() {

		// Without a security context there is no session id to read, so -1 is returned instead.
		if (getSecurityCtx() != null) {
			return getSecurityCtx().getSessionId();
		}

		return -1;

	}

	/*
	 * Organization names for all available Organizations
	 * in the system.
	 */
	public String[] getOrgNames() {
		return orgNames;
	}

	public void setOrgNames(final String[] newOrgs) {
		orgNames = newOrgs;
	}


	// ----- Vocab Term Selection ------
	public void setVocabTermSelectCallbackAction(final String action) {
		_vocabTermSelectCallbackAction = action;
	}

	public String getVocabTermSelectCallbackAction() {
		return _vocabTermSelectCallbackAction;
	}

	public void setVocabActionNameParameter(final String action) {
		_vocabActionNameParameter = action;
	}

	public String getVocabActionNameParameter() {
		return _vocabActionNameParameter;
	}

	public void setVocabCurrentEditAddTermPath(final String path) {
		_vocabCurrentEditAddTermPath = path;
	}

	public String getVocabCurrentEditAddTermPath() {
		return _vocabCurrentEditAddTermPath;
	}

	// --- Shortcuts ---
	public void setCurrentShortcut(final UoiMetadata newShortcut) {
		currentShortcut = newShortcut;
	}

	public UoiMetadata getCurrentShortcut() {
		return currentShortcut;
	}
	
	public Integer getPrevShortcutSortBy() {
		return prevShortcutSortBy;
	}
	
	public void setPrevShortcutSortBy(final Integer sortBy) {
		prevShortcutSortBy = sortBy;
	}

	public void setPrevShortcutSortBy(final int sortByInt) {
		prevShortcutSortBy = new Integer(sortByInt);
	}	
	
	public Integer getPrevShortcutSortOrder() {
		return prevShortcutSortOrder;
	}
	
	public void setPrevShortcutSortOrder(final Integer sortOrder) {
		prevShortcutSortOrder = sortOrder;
	}

	public void setPrevShortcutSortOrder(final int sortOrderInt) {
		prevShortcutSortOrder = new Integer(sortOrderInt);
	}

	// --- Secuirty Users ---
	public Integer getPrevUsersSortBy() {
		return prevUsersSortBy;
	}
	
	public void setPrevUsersSortBy(final Integer sortBy) {
		prevUsersSortBy = sortBy;
	}

	public void setPrevUsersSortBy(final int sortByInt) {
		prevUsersSortBy = new Integer(sortByInt);
	}		

	public Integer getPrevUsersSortOrder() {
		return prevUsersSortOrder;
	}
	
	public void setPrevUsersSortOrder(final Integer sortOrder) {
		prevUsersSortOrder = sortOrder;
	}

	public void setPrevUsersSortOrder(final int sortOrderInt) {
		prevUsersSortOrder = new Integer(sortOrderInt);
	}

	// --- MulitLevel List ---
	public void setLastPathExpanded(final String path) {
		_lastPathExpanded = path;
	}
	
	public String getLastPathExpanded() {
		return _lastPathExpanded;
	}

	// --- Browse ---
	public Integer getLockedNodeId() {
		return _lockedNodeId;
	}

	public void setLockedNodeId(final Integer lockedNodeId) {
	    
		// A null argument releases the current lock: the previous id, if there is one, is taken
		// out of lockedTerms before the field is overwritten at the end.
		if (lockedNodeId == null) {
			if (_lockedNodeId != null) {
				// _lockedNodeId is an Integer, so List.remove(Object) is the overload chosen and
				// the value is removed, not the element at that index. Only the first match goes,
				// e.g. [7, 7] becomes [7].
				lockedTerms.remove(_lockedNodeId);
			}
		} else {
		    // Each non-null call appends without checking for duplicates or removing the previous
		    // id, e.g. setting 5 and then 8 leaves [5, 8] with 8 as the current node.
		    lockedTerms.add(lockedNodeId);
		}	    
	    
		_lockedNodeId = lockedNodeId;
	}



	// Domain Editor object
	public void setDomainEditorHelper(final DomainEditorHelper helper){
		_domainHelper = helper;
	}

	public DomainEditorHelper getDomainEditorHelper() {
		return _domainHelper;
	}

	
	
	
	
	public MetadataField[] getFields() {
		return _fields;
	}

	public void setFields(final MetadataField[] fields) {
		_fields = fields;
	}
	
	public Hashtable getDisplayableDomains() {
		return _displayableDomains;
	}

	public void setDisplayableDomains(final Hashtable displayableDomains) {
		_displayableDomains = displayableDomains;
	}

	public DomainValue[] getDomainValues() {
		return _domainValues;
	}

	public void setDomainValues(final DomainValue[] domainValues) {
		_domainValues = domainValues;
	}	
	
	
	

	/**
	 * After the fields are edited in a module, they need to be removed from the
	 * session.
	 */
	public void removeModuleData() {
		
		// Only these five fields are reset, and sort settings, domain editor data and the last
		// expanded path keep their values. _lockedNodeId is set to null directly here, so
		// lockedTerms is not changed.
		orgNames = null;
		
		_vocabTermSelectCallbackAction = null;
		_vocabCurrentEditAddTermPath = null;
		currentShortcut = null;
		_vocabActionNameParameter = null;
		_lockedNodeId = null;
	}


	public Integer getPrevLockedAssetsSortOrder() {
		return prevLockedAssetsSortOrder;
	}

	public Integer getPrevLockedAssetsSortBy() {
		return prevLockedAssetsSortBy;
	}

	public void setPrevLockedAssetsSortBy(final Integer sortBy) {
		prevLockedAssetsSortBy = sortBy;
	}

	public void setPrevLockedAssetsSortOrder(final Integer sortOrder) {
		prevLockedAssetsSortOrder = sortOrder;
	}

	public void setPrevLockedAssetsSortOrder(final int sortOrderInt) {
		prevLockedAssetsSortOrder = new Integer(sortOrderInt);
	}	
	
	

}
