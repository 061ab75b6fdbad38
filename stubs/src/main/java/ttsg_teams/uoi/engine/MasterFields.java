/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.File;
import java.io.Serializable;

import com.eldanex.common.SystemProperty;

/** The master content file of an asset: its path (under the server home), MIME type and size. */
public class MasterFields implements Serializable {
    private final String contentPath;
    private final String mimeType;

    public MasterFields(String contentPath, String mimeType) {
        this.contentPath = contentPath;
        this.mimeType = mimeType;
    }

    public String getContentPath() {
        return contentPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    /** The file's size in bytes; 0 when there is no file. */
    public long getContentSize() {
        return contentPath == null ? 0 : new File(SystemProperty.getTeamsHome(), contentPath).length();
    }

    public String getSizeUnits() {
        return "bytes";
    }
}
