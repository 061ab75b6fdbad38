/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.fielded.data;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Which player plays which MIME type on one operating system: mimetypeIndex gives each MIME type
 * an index, map gives each player name a boolean[] over those indexes.
 */
public class PlayerMap implements Serializable {
    private final Hashtable map;
    private final Hashtable mimetypeIndex;
    private final int os;

    public PlayerMap(Hashtable map, Hashtable mimetypeIndex, int os) {
        this.map = map;
        this.mimetypeIndex = mimetypeIndex;
        this.os = os;
    }

    public Hashtable getMap() {
        return map;
    }

    public Hashtable getMimetypeIndex() {
        return mimetypeIndex;
    }

    public int getOS() {
        return os;
    }
}
