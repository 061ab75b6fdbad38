/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** A request for the metadata of the assets at some (1-based) positions of a result set (every field, with the thumbnail). */
public class UoiMetaFieldsRequest implements Serializable {
    private Integer id;
    private int[] pagePositions;

    public void setModelDispPrefs(DisplayPrefsForModel[] modelDispPrefs) {
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setPagePositions(int[] pagePositions) {
        this.pagePositions = pagePositions;
    }

    public int[] getPagePositions() {
        return pagePositions;
    }

    public void doNotRetrieveThumbnail() {
    }
}
