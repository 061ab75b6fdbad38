/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import java.io.Serializable;

/** One condition of a search, joined to the one before it by its relational operator (and, or), within parentheses. */
public abstract class SearchCondition implements Serializable {
    private String leftParen = "";
    private String rightParen = "";
    private String relationalOperator = "and";

    public String getLeftParen() {
        return leftParen;
    }

    public void setLeftParen(String leftParen) {
        this.leftParen = leftParen == null ? "" : leftParen;
    }

    public String getRightParen() {
        return rightParen;
    }

    public void setRightParen(String rightParen) {
        this.rightParen = rightParen == null ? "" : rightParen;
    }

    public String getRelationalOperator() {
        return relationalOperator;
    }

    public void setRelationalOperator(String relationalOperator) {
        this.relationalOperator = relationalOperator;
    }
}
