/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

import com.eldanex.security.AccessControlDescriptor;

/** What every asset of a hit list shows: its id, name, content type and content state. */
public class UoiMetaCommonFields implements Serializable {
    private final String uoiId;
    private final String assetName;
    private final String contentType;
    private final String contentState;
    private AccessControlDescriptor accessControlDescriptor;

    public UoiMetaCommonFields(String uoiId, String assetName, String contentType, String contentState) {
        this.uoiId = uoiId;
        this.assetName = assetName;
        this.contentType = contentType;
        this.contentState = contentState;
    }

    public String getUoiId() {
        return uoiId;
    }

    public String getAssetName() {
        return assetName;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentState() {
        return contentState;
    }

    /** What the user who read the asset may do with it, or null when not known. */
    public AccessControlDescriptor getAccessControlDescriptor() {
        return accessControlDescriptor;
    }

    public void setAccessControlDescriptor(AccessControlDescriptor accessControlDescriptor) {
        this.accessControlDescriptor = accessControlDescriptor;
    }
}
