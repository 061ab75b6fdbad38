/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.fielded.data;

import java.io.Serializable;
import java.util.Map;

/** A media player (a player record of the seed): the handler class, metafile type and embedded MIME type. */
public class PlayerInfo implements Serializable {
    private final Map<String, String> record;

    public PlayerInfo(Map<String, String> record) {
        this.record = record;
    }

    public String getName() {
        return record.get("name");
    }

    public String getHandler() {
        return record.get("handler");
    }

    public String getMetafileType() {
        return record.get("metafile");
    }

    public String getEmbedMimetype() {
        return record.get("embedMimetype");
    }
}
