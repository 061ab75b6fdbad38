/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

import ttsg_teams.common.xdr.StatMsg;

/** The content data of several assets, with the status of the call. */
public class UoiContentDataList implements Serializable {
    private final StatMsg statMsg;
    private final UoiContentData[] uoiContentData;

    public UoiContentDataList(StatMsg statMsg, UoiContentData[] uoiContentData) {
        this.statMsg = statMsg;
        this.uoiContentData = uoiContentData;
    }

    public StatMsg getStatMsg() { return statMsg; }
    public UoiContentData[] getUoiContentData() { return uoiContentData; }
}
