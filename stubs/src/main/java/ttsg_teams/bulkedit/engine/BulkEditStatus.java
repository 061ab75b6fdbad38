/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.bulkedit.engine;

import java.io.Serializable;

/** How many assets a bulk edit changed and how many it could not. */
public class BulkEditStatus implements Serializable {
    private final int numOfPassed;
    private final int numOfFailed;

    public BulkEditStatus(int numOfPassed, int numOfFailed) {
        this.numOfPassed = numOfPassed;
        this.numOfFailed = numOfFailed;
    }

    public int getNumOfPassed() {
        return numOfPassed;
    }

    public int getNumOfFailed() {
        return numOfFailed;
    }
}
