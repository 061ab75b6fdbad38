/*
 * Holds the state of a vocabulary search field: the chosen term nodes, whether all terms are
 * searched, a scope number with its display label, and boolean-operator and group settings.
 * populateValue fills the all-terms flag and the scope from the request and then looks up the
 * scope's label in the operator list from SearchServlet; clearCriteria resets only the scope and
 * the all-terms flag.
 */
package com.privoza.servlet.search;

import com.privoza.servlet.common.Common;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.search.simple.IdNameNode;

public class VocabField extends Field implements Serializable {

    private static final Log log = LogFactory.getLog(VocabField.class);

    /**
     * Scope values 0 to 4; populateValue uses the scope as an index into getScopeOperators() to
     * find its label.
     */
    public static final int THESE_TERMS_ONLY = 0;
    public static final int NARROWER_TERMS = 1;
    public static final int BROADER_TERMS = 2;
    public static final int SYNONYMN_TERMS = 3;
    public static final int RELATED_TERMS = 4;

    public static final String SEARCH_SCOPE = "searchScope";
    public static final String ALL_TERMS = "All";

    /**
     * -1 is the unset value, restored by clearCriteria, and is not a usable index into the
     * operator labels.
     */
    private int searchScope = -1;
    private IdNameNode[] vocabNodes = null;
    private boolean searchAllTerms = false;
    private String expandLbl = null;
    private int boolOper = 1;
    private String boolLbl = null;
    private int groupFlag = 0;

    public VocabField(String name, int id, String label, String initialValue, Form form) {
        super(name, id, label, initialValue, form);
    }

    public void setSearchScope(int scope) {
        searchScope = scope;
    }

    public int getSearchScope() {
        return (searchScope);
    }

    public IdNameNode[] getVocabNodes() {
        return (vocabNodes);
    }

    public void setVocabNodes(IdNameNode[] nodes) {
        vocabNodes = nodes;
    }

    public boolean getSearchAllTerms() {
        return (searchAllTerms);
    }

    public void setSearchAllTerms(boolean value) {
        searchAllTerms = value;
    }

    public String[] getScopeOperators() {
        return (SearchServlet.getVocabScopeOperators());
    }

    public int getDefaultScope() {
        return Common.getInstance().getVocabDefaultOperator();
    }

    public void setExpandLbl(String label) {
        expandLbl = label;
    }

    public String getExpandLbl() {
        return (expandLbl);
    }

    public void setBoolOper(int oper) {
        boolOper = oper;
    }

    public int getBoolOper() {
        return (boolOper);
    }

    public void setBoolLbl(String label) {
        boolLbl = label;
    }

    public String getBoolLbl() {
        return (boolLbl);
    }

    public void setGroupFlag(int groupFlag) {
        this.groupFlag = groupFlag;
    }

    public int getGroupFlag() {
        return (groupFlag);
    }

    @Override
    public void populateValue(HttpServletRequest req) {
        log.debug("VocabField.populateValue");
        log.debug("In VocabField - parameter " + getName() + " = "
                + req.getParameter(getName()));

        String radioValue = req.getParameter(getName());

        // Only the exact, case-sensitive value "All" turns on all-terms search; a missing
        // parameter or any other value turns it off.
        if (radioValue != null && radioValue.equals(ALL_TERMS))
            searchAllTerms = true;
        else
            searchAllTerms = false;

        String scope = req.getParameter(SEARCH_SCOPE);
        // A non-numeric value makes Integer.parseInt throw NumberFormatException, which leaves the
        // method before the label is set.
        if (scope != null)
            searchScope = Integer.parseInt(scope);
        else {
            log.debug("searchScope parameter is missing from http request.");
            searchScope = getDefaultScope();
        }

        String[] scopeOperators = getScopeOperators();
        // The scope must lie inside the operator array: scope 2 picks the third label, while -1 or
        // a number past the end throws ArrayIndexOutOfBoundsException.
        setExpandLbl(scopeOperators[searchScope]);
    }

    @Override
    public void clearCriteria() {
        searchScope = -1;
        searchAllTerms = false;
    }

}
