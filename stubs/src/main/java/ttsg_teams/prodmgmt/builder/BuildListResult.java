/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.prodmgmt.builder;

import java.io.Serializable;

/** The export lists a user may see, with the status of the call (0 for success). */
public class BuildListResult implements Serializable {
    private final int statNum;
    private final BuildListSummary[] buildLists;

    public BuildListResult(int statNum, BuildListSummary[] buildLists) {
        this.statNum = statNum;
        this.buildLists = buildLists;
    }

    public int getStatNum() { return statNum; }
    public BuildListSummary[] getBuildLists() { return buildLists; }
}
