/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** What an asset's master (high resolution) content is: its size in bytes. */
public class MasterFields implements Serializable {
    private final long contentSize;

    public MasterFields(long contentSize) {
        this.contentSize = contentSize;
    }

    public long getContentSize() {
        return contentSize;
    }
}
