/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;
import java.util.Date;

/** The view of a set: the result set holding its assets, with the set's name and date. */
public class ViewInfo implements Serializable {
    private final long viewId;
    private final String name;
    private final int memberCount;
    private final Date lastUpdateDate;

    public ViewInfo(long viewId, String name, int memberCount, Date lastUpdateDate) {
        this.viewId = viewId;
        this.name = name;
        this.memberCount = memberCount;
        this.lastUpdateDate = lastUpdateDate;
    }

    public long getViewId() {
        return viewId;
    }

    public String getName() {
        return name;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }
}
