/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine.link;

import java.io.Serializable;

import ttsg_teams.common.xdr.StatMsg;

/** The link types found, with the status of the call. */
public class LinkTypeReply implements Serializable {
    private final StatMsg statMsg;
    private final LinkType[] linkTypes;

    public LinkTypeReply(StatMsg statMsg, LinkType[] linkTypes) {
        this.statMsg = statMsg;
        this.linkTypes = linkTypes;
    }

    public StatMsg getStatMsg() {
        return statMsg;
    }

    public LinkType[] getlinkTypes() {
        return linkTypes;
    }
}
