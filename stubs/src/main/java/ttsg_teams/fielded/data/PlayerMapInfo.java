/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.fielded.data;

import java.io.Serializable;

/** One MIME type a player plays on one operating system. */
public class PlayerMapInfo implements Serializable {
    private final String mimetype;
    private final String playerName;
    private final int os;

    public PlayerMapInfo(String mimetype, String playerName, int os) {
        this.mimetype = mimetype;
        this.playerName = playerName;
        this.os = os;
    }

    public String getMimetype() {
        return mimetype;
    }

    public String getPlayerName() {
        return playerName;
    }

    public int getOS() {
        return os;
    }
}
