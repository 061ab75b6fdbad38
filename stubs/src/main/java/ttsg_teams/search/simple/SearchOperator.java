/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.search.simple;

import java.io.Serializable;

/** A legacy search operator of a data type ("is", "is between"...) and the number of values it takes. */
public class SearchOperator implements Serializable {
    private final String oper;
    private final int numValues;

    public SearchOperator(String oper, int numValues) {
        this.oper = oper;
        this.numValues = numValues;
    }

    public String getOper() {
        return oper;
    }

    public int getNumValues() {
        return numValues;
    }
}
