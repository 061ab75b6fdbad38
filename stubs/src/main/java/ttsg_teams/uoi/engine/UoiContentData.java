/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** The content facts of an asset a hit list shows: its id and whether it has a PDF preview. */
public class UoiContentData implements Serializable {
    private final String uoiId;
    private boolean hasPDFPreview;

    public UoiContentData(String uoiId) {
        this.uoiId = uoiId;
    }

    public String getUoiId() {
        return uoiId;
    }

    public boolean getHasPDFPreview() {
        return hasPDFPreview;
    }

    public void setHasPDFPreview(boolean hasPDFPreview) {
        this.hasPDFPreview = hasPDFPreview;
    }
}
