/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** A request for the metadata of these assets, shown with these display preferences. */
public class AssetsAndFields implements Serializable {
    private final String[] uoiIds;
    private final DisplayPrefsForModel[] displayPrefs;
    private final boolean noThumbnail;

    public AssetsAndFields(String[] uoiIds, DisplayPrefsForModel[] displayPrefs, boolean noThumbnail) {
        this.uoiIds = uoiIds;
        this.displayPrefs = displayPrefs;
        this.noThumbnail = noThumbnail;
    }

    public String[] getUoiIds() {
        return uoiIds;
    }
}
