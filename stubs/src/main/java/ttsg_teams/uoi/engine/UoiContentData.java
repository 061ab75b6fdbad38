/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** The content of an asset a page shows: its master file, MIME type, size, and whether it has a PDF preview. */
public class UoiContentData implements Serializable {
    private final String uoiId;
    private final MasterFields masterFields;
    private boolean hasPDFPreview;

    public UoiContentData(String uoiId, MasterFields masterFields) {
        this.uoiId = uoiId;
        this.masterFields = masterFields;
    }

    public String getUoiId() {
        return uoiId;
    }

    public String getMimeType() {
        return masterFields.getMimeType();
    }

    public String getContentPath() {
        return masterFields.getContentPath();
    }

    public long getContentSize() {
        return masterFields.getContentSize();
    }

    public boolean getHasPDFPreview() {
        return hasPDFPreview;
    }

    public void setHasPDFPreview(boolean hasPDFPreview) {
        this.hasPDFPreview = hasPDFPreview;
    }
}
