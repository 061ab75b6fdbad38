/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;
import java.io.File;
import com.eldanex.common.SystemProperty;

/** Where an asset's master content is (relative to the server home), its MIME type and size. */
public class MasterFields implements Serializable {
    private final String contentPath;
    private final String mimeType;
    private final long contentSize;
    private final String sizeUnits;

    public MasterFields(String contentPath, String mimeType, long contentSize, String sizeUnits) {
        this.contentPath = contentPath;
        this.mimeType = mimeType;
        this.contentSize = contentSize;
        this.sizeUnits = sizeUnits;
    }

    public String getContentPath() {
        return contentPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getContentSize() {
        return contentSize;
    }

    public String getSizeUnits() {
        return sizeUnits;
    }
}
