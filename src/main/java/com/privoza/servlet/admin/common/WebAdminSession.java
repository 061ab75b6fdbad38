/*
 * Holds a web admin user's state across requests: the security context, a Session built from it,
 * and the data each admin module needs between pages. That data includes the vocabulary hierarchy
 * and terms, the current shortcut, domain-editor data and the last sort choices of several lists.
 * Most members are plain getters and setters over these fields. The session listener reads this
 * object when the HTTP session ends to log the user out and uninitialize the Session.
 * removeModuleData clears module navigation fields while keeping the login and sort state.
 */
package com.privoza.servlet.admin.common;

import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.MetadataField;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.admin.domaineditor.DomainEditorHelper;
import com.privoza.servlet.admin.vocab.CurrentTerm;
import com.privoza.servlet.admin.vocab.DisplayTerm;
import com.privoza.servlet.admin.vocab.Hierarchy;
import com.privoza.servlet.admin.vocab.VocabSelectDisplayLayout;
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
 * Implements Serializable so it can be kept as an HTTP session attribute; its non-static,
 * non-transient fields are serialized along with it.
 */
public class WebAdminSession implements Serializable {
    private static final Log log = LogFactory.getLog(WebAdminSession.class);
    private Session teamsSession;
    private TSecCtx securityCtx;
    /**
     * Organization names for the current admin module; removeModuleData clears them.
     */
    private String[] orgNames;

    // Session module references
    private Hierarchy _hierarchy = null;
    private VocabSelectDisplayLayout _layout = null;
    private String _vocabTermSelectCallbackAction = null;
    private String _vocabCurrentEditAddTermPath = null;

    /**
     * Shortcut currently being worked on; removeModuleData clears it.
     */
    private UoiMetadata currentShortcut = null;

    private DisplayTerm[] _assignedTerms = null;

    private CurrentTerm _currentTerm = null;

    /**
     * Sort column and order for each list are Integer fields that stay null until a sort is first
     * recorded.
     */
    private Integer prevShortcutSortBy = null;
    private Integer prevShortcutSortOrder = null;
    private String _vocabActionNameParameter = null;
    private Integer prevUsersSortBy = null;
    private Integer prevUsersSortOrder = null;
    private Integer prevLockedAssetsSortBy = null;
    private Integer prevLockedAssetsSortOrder = null;
    private String _lastPathExpanded = null;
    private Integer _lockedNodeId = null;

    private DomainEditorHelper _domainHelper = null;

    private MetadataField[] _fields;

    private Hashtable _displayableDomains;

    private DomainValue[] _domainValues;

    /**
     * Ids of nodes locked through setLockedNodeId, in the order they were set; being a List, it
     * can hold the same id more than once.
     */
    private List<Integer> lockedTerms = new ArrayList<Integer>();

    /**
     * Create a new WebAdminSession with the given security context.
     */
    public WebAdminSession(TSecCtx tSecCtx)
        throws TeamsException {
        // The Session wraps a new SecuritySession over the same context, with null as its second
        // argument; a TeamsException from building it propagates out of this constructor.
        setSecurityCtx(tSecCtx);
        teamsSession = new Session(new SecuritySession(tSecCtx), null);
    }

    public Session getSession() {
        return teamsSession;
    }

    public TSecCtx getSecurityCtx() {
        return securityCtx;
    }

    public void setSecurityCtx(TSecCtx newCtx) {
        securityCtx = newCtx;
    }

    /**
     * Returns -1 when no security context is set, so callers get a number instead of dereferencing
     * null.
     */
    public int getSessionId() {
        if (getSecurityCtx() != null) {
            return getSecurityCtx().getSessionId();
        }

        return -1;
    }

    public String[] getOrgNames() {
        return orgNames;
    }

    public void setOrgNames(String[] newOrgs) {
        orgNames = newOrgs;
    }

    public void setHierarchy(Hierarchy hierarchy) {
        _hierarchy = hierarchy;
    }

    public Hierarchy getHierarchy() {
        return _hierarchy;
    }

    public void setVocabDisplayLayout(VocabSelectDisplayLayout layout) {
        _layout = layout;
    }

    public VocabSelectDisplayLayout getVocabDisplayLayout() {
        return _layout;
    }

    public void setVocabTermSelectCallbackAction(String action) {
        _vocabTermSelectCallbackAction = action;
    }

    public String getVocabTermSelectCallbackAction() {
        return _vocabTermSelectCallbackAction;
    }

    public void setVocabActionNameParameter(String action) {
        _vocabActionNameParameter = action;
    }

    public String getVocabActionNameParameter() {
        return _vocabActionNameParameter;
    }

    public void setVocabCurrentEditAddTermPath(String path) {
        _vocabCurrentEditAddTermPath = path;
    }

    public String getVocabCurrentEditAddTermPath() {
        return _vocabCurrentEditAddTermPath;
    }

    public void setCurrentShortcut(UoiMetadata newShortcut) {
        currentShortcut = newShortcut;
    }

    public UoiMetadata getCurrentShortcut() {
        return currentShortcut;
    }

    public void setCurrentTerm(CurrentTerm currentTerm) {
        _currentTerm = currentTerm;
    }

    public CurrentTerm getCurrentTerm() {
        return _currentTerm;
    }

    public DisplayTerm[] getAssignedTerms() {
        return _assignedTerms;
    }

    public void setAssignedTerms(DisplayTerm[] terms) {
        _assignedTerms = terms;
    }

    public Integer getPrevShortcutSortBy() {
        return prevShortcutSortBy;
    }

    public void setPrevShortcutSortBy(Integer sortBy) {
        prevShortcutSortBy = sortBy;
    }

    /**
     * The int overload boxes the value, so callers need not build an Integer themselves.
     */
    public void setPrevShortcutSortBy(int sortByInt) {
        prevShortcutSortBy = new Integer(sortByInt);
    }

    public Integer getPrevShortcutSortOrder() {
        return prevShortcutSortOrder;
    }

    public void setPrevShortcutSortOrder(Integer sortOrder) {
        prevShortcutSortOrder = sortOrder;
    }

    public void setPrevShortcutSortOrder(int sortOrderInt) {
        prevShortcutSortOrder = new Integer(sortOrderInt);
    }

    public Integer getPrevUsersSortBy() {
        return prevUsersSortBy;
    }

    public void setPrevUsersSortBy(Integer sortBy) {
        prevUsersSortBy = sortBy;
    }

    public void setPrevUsersSortBy(int sortByInt) {
        prevUsersSortBy = new Integer(sortByInt);
    }

    public Integer getPrevUsersSortOrder() {
        return prevUsersSortOrder;
    }

    public void setPrevUsersSortOrder(Integer sortOrder) {
        prevUsersSortOrder = sortOrder;
    }

    public void setPrevUsersSortOrder(int sortOrderInt) {
        prevUsersSortOrder = new Integer(sortOrderInt);
    }

    public void setLastPathExpanded(String path) {
        _lastPathExpanded = path;
    }

    public String getLastPathExpanded() {
        return _lastPathExpanded;
    }

    public Integer getLockedNodeId() {
        return _lockedNodeId;
    }

    /**
     * Keeps lockedTerms in step with the current id: a non-null id is appended, while null removes
     * one occurrence of the previously locked id. Setting 5 then 7 gives [5, 7] with 7 current;
     * setting null then removes 7, leaving [5] and no current id.
     */
    public void setLockedNodeId(Integer lockedNodeId) {
        if (lockedNodeId == null) {
            if (_lockedNodeId != null)  {
               // _lockedNodeId is an Integer, so remove(Object) is chosen and deletes by value,
               // not by index.
               lockedTerms.remove(_lockedNodeId);
            }
        } else {
            lockedTerms.add(lockedNodeId);
        }

        _lockedNodeId = lockedNodeId;
    }

    public void setDomainEditorHelper(DomainEditorHelper helper) {
        _domainHelper = helper;
    }

    public DomainEditorHelper getDomainEditorHelper() {
        return _domainHelper;
    }

    public MetadataField[] getFields() {
        return _fields;
    }

    public void setFields(MetadataField[] fields) {
        _fields = fields;
    }

    public Hashtable getDisplayableDomains() {
        return _displayableDomains;
    }

    public void setDisplayableDomains(Hashtable displayableDomains) {
        _displayableDomains = displayableDomains;
    }

    public DomainValue[] getDomainValues() {
        return _domainValues;
    }

    public void setDomainValues(DomainValue[] domainValues) {
        _domainValues = domainValues;
    }

    /**
     * remove module specific session data.
     */
    public void removeModuleData() {
        // Clears only module navigation state. teamsSession, securityCtx, the sort settings, the
        // last expanded path, the domain-editor data and lockedTerms are all kept.
        orgNames = null;
        _hierarchy = null;
        _layout = null;
        _vocabTermSelectCallbackAction = null;
        _vocabCurrentEditAddTermPath = null;
        currentShortcut = null;
        _assignedTerms = null;
        _currentTerm = null;
        _vocabActionNameParameter = null;
        // The field is cleared directly rather than through setLockedNodeId, so the id stays in
        // lockedTerms.
        _lockedNodeId = null;
    }

    public Integer getPrevLockedAssetsSortOrder() {
        return prevLockedAssetsSortOrder;
    }

    public Integer getPrevLockedAssetsSortBy() {
        return prevLockedAssetsSortBy;
    }

    /**
     * Unlike the other sort pairs, the locked-assets sort has only Integer setters, with no int
     * overloads.
     */
    public void setPrevLockedAssetsSortBy(Integer sortBy) {
        prevLockedAssetsSortBy = sortBy;
    }

    public void setPrevLockedAssetsSortOrder(Integer sortOrder) {
        prevLockedAssetsSortOrder = sortOrder;
    }
}
