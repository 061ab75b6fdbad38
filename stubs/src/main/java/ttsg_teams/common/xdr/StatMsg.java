/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.common.xdr;

import java.io.Serializable;

/** The status of an engine call: 0 for success. */
public class StatMsg implements Serializable {
    private final int statNum;
    private final String statStr;

    public StatMsg(int statNum) {
        this(null, statNum);
    }

    /** A status with its text (or the key of its text in the message resources). */
    public StatMsg(String statStr, int statNum) {
        this.statStr = statStr;
        this.statNum = statNum;
    }

    public int getStatNum() {
        return statNum;
    }

    public String getStatStr() {
        return statStr;
    }
}
