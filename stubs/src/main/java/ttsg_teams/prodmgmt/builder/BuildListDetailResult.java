/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.prodmgmt.builder;

import java.io.Serializable;

/** One export list with its items, or the status (not 0) that tells why it could not be had. */
public class BuildListDetailResult implements Serializable {
    private final int statNum;
    private final String statMsg;
    private final BuildList buildList;

    public BuildListDetailResult(int statNum, String statMsg, BuildList buildList) {
        this.statNum = statNum;
        this.statMsg = statMsg;
        this.buildList = buildList;
    }

    public int getStatNum() { return statNum; }
    public String getStatMsg() { return statMsg; }
    public BuildList getBuildList() { return buildList; }
}
