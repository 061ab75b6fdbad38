/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.search.simple;

import java.io.Serializable;

/**
 * A condition on a field (by legacy id, with its table, prompt and column): its values meet an
 * operator with a value ("a and b" for two). It joins the one before by its boolean operator,
 * within parentheses.
 */
public class FldCond implements Serializable {
    private String boolOper;
    private String leftParen;
    private final String prompt;
    private final String column;
    private final String id;
    private final String dataType;
    private final String compOper;
    private final String value;
    private String rightParen;
    private final String originalValue;

    public FldCond(String boolOper, String leftParen, String table, String prompt, String column, String id, String hasDomain,
            String dataType, String compOper, String value, String rightParen) {
        this(boolOper, leftParen, table, prompt, column, id, hasDomain, dataType, compOper, value, rightParen, value);
    }

    public FldCond(String boolOper, String leftParen, String table, String prompt, String column, String id, String hasDomain,
            String dataType, String compOper, String value, String rightParen, String originalValue) {
        this.boolOper = boolOper;
        this.leftParen = leftParen;
        this.prompt = prompt;
        this.column = column;
        this.id = id;
        this.dataType = dataType;
        this.compOper = compOper;
        this.value = value;
        this.rightParen = rightParen;
        this.originalValue = originalValue;
    }

    public String getBoolOper() {
        return boolOper;
    }

    public void setBoolOper(String boolOper) {
        this.boolOper = boolOper;
    }

    public String getLeftParen() {
        return leftParen == null ? "" : leftParen;
    }

    public void setLeftParen(String leftParen) {
        this.leftParen = leftParen;
    }

    public String getRightParen() {
        return rightParen == null ? "" : rightParen;
    }

    public void setRightParen(String rightParen) {
        this.rightParen = rightParen;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getColumn() {
        return column;
    }

    public String getId() {
        return id;
    }

    public String getDataType() {
        return dataType;
    }

    public String getCompOper() {
        return compOper;
    }

    public String getValue() {
        return value;
    }

    /** The value as the user entered it, when it differs from the one searched for (wildcards translated). */
    public String getValueString() {
        return value != null && !value.equals(originalValue) ? originalValue : null;
    }

    public String getOriginalValue() {
        return originalValue;
    }
}
