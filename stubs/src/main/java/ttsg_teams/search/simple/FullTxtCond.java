/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.search.simple;

import java.io.Serializable;

/** Keywords searched in a scope (the text of all properties), joined to the condition before by a boolean operator. */
public class FullTxtCond implements Serializable {
    private String boolOper;
    private int scopeId;
    private String srchTerm;
    private String originalSearchTerm;
    private String polName;

    public String getBoolOper() {
        return boolOper;
    }

    public void setBoolOper(String boolOper) {
        this.boolOper = boolOper;
    }

    public int getScopeId() {
        return scopeId;
    }

    public void setScopeId(int scopeId) {
        this.scopeId = scopeId;
    }

    /** The keywords in the server's syntax: $stem, {phrase}, and / or, % and _ wildcards. */
    public String getSrchTerm() {
        return srchTerm;
    }

    public void setSrchTerm(String srchTerm) {
        this.srchTerm = srchTerm;
    }

    public String getOriginalSearchTerm() {
        return originalSearchTerm;
    }

    public void setOriginalSearchTerm(String originalSearchTerm) {
        this.originalSearchTerm = originalSearchTerm;
    }

    public void setMinScore(int minScore) {
    }

    public String getPolName() {
        return polName;
    }

    public void setPolName(String polName) {
        this.polName = polName;
    }
}
