/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** A request for the metadata of these assets (every field, with the thumbnail: the display preferences are not read). */
public class AssetsAndFields implements Serializable {
    private final String[] uoiIds;

    public AssetsAndFields(String[] uoiIds, DisplayPrefsForModel[] displayPrefs, boolean noThumbnail) {
        this.uoiIds = uoiIds;
    }

    public String[] getUoiIds() {
        return uoiIds;
    }
}
