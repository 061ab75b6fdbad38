/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.eldanex.user.UserIdentifier;

/**
 * A search over the asset store: keyword (full text) conditions and metadata conditions, all of
 * which an asset meets. As the search of a configuration it also holds the fields offered
 * (candidates), the conditions always applied (fixed) and where it may run (contexts).
 */
public class Search implements Serializable {
    private boolean keywordSearchAllowed;
    private List<SearchConstants.CONTEXT_TYPE> validSearchContextList = new ArrayList<SearchConstants.CONTEXT_TYPE>();
    private List<SearchElementReference> candidateFieldList = new ArrayList<SearchElementReference>();
    private List<SearchCondition> fixedConditionList = new ArrayList<SearchCondition>();
    private final List<SearchFulltextCondition> fulltextConditions = new ArrayList<SearchFulltextCondition>();
    private final List<SearchCondition> conditions = new ArrayList<SearchCondition>();

    public Search() {
    }

    public Search(SearchCondition[] conditions) {
        addConditions(conditions);
    }

    public void setPluginId(String pluginId) {
    }

    public boolean isKeywordSearchAllowed() {
        return keywordSearchAllowed;
    }

    public void setKeywordSearchAllowed(boolean keywordSearchAllowed) {
        this.keywordSearchAllowed = keywordSearchAllowed;
    }

    public List<SearchConstants.CONTEXT_TYPE> getValidSearchContextList() {
        return validSearchContextList;
    }

    public void setValidSearchContextList(List<SearchConstants.CONTEXT_TYPE> validSearchContextList) {
        this.validSearchContextList = validSearchContextList;
    }

    public List<SearchElementReference> getCandidateFieldList() {
        return candidateFieldList;
    }

    public void setCandidateFieldList(List<SearchElementReference> candidateFieldList) {
        this.candidateFieldList = candidateFieldList;
    }

    public List<SearchCondition> getFixedConditionList() {
        return fixedConditionList;
    }

    public void setFixedConditionList(List<SearchCondition> fixedConditionList) {
        this.fixedConditionList = fixedConditionList;
    }

    public void addFulltextCondition(SearchFulltextCondition condition) {
        fulltextConditions.add(condition);
    }

    public List<SearchFulltextCondition> getFulltextConditions() {
        return fulltextConditions;
    }

    public void addCondition(SearchCondition condition) {
        conditions.add(condition);
    }

    public void addConditions(List<? extends SearchCondition> more) {
        conditions.addAll(more);
    }

    public void addConditions(SearchCondition[] more) {
        conditions.addAll(java.util.Arrays.asList(more));
    }

    /** A search the server runs for itself (not shown among the user's searches). */
    public void setIsInternal(boolean internal) {
    }

    public List<SearchCondition> getConditions() {
        return conditions;
    }

    public void setUpdateDate(Date updateDate) {
    }

    public void setUpdateUserId(UserIdentifier updateUserId) {
    }
}
