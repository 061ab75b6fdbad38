/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

import com.eldanex.security.AccessControlDescriptor;

/** What every asset of a hit list shows: its id, name, content type and content state. */
public class UoiMetaCommonFields implements Serializable {
    private String uoiId;
    private String assetName;
    private final String contentType;
    private final String contentState;
    private int modelId;
    private String logicalUoiId;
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

    public void setUoiId(String uoiId) {
        this.uoiId = uoiId;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    /** The legacy id of the asset's metadata model. */
    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getLogicalUoiId() {
        return logicalUoiId;
    }

    public void setLogicalUoiId(String logicalUoiId) {
        this.logicalUoiId = logicalUoiId;
    }

    /** What the session's user may do with the asset; null when unknown. */
    public AccessControlDescriptor getAccessControlDescriptor() {
        return accessControlDescriptor;
    }

    public void setAccessControlDescriptor(AccessControlDescriptor accessControlDescriptor) {
        this.accessControlDescriptor = accessControlDescriptor;
    }

    /** The asset's master content file (its HIRES PATH and MIME TYPE), or null when it has none. */
    public MasterFields getMasterFields() {
        com.eldanex.asset.Asset asset = com.eldanex.asset.services.AssetServices.getInstance().find(uoiId);
        Object path = asset == null ? null : asset.getValue(new com.eldanex.entity.TeamsIdentifier("ELDANEX.FIELD.HIRES PATH"));
        return path == null ? null : new MasterFields(path.toString(),
                (String) asset.getValue(new com.eldanex.entity.TeamsIdentifier("ELDANEX.FIELD.MIME TYPE")));
    }

    /** The thumbnail's bytes: the stand-in keeps no thumbnails. */
    public byte[] getThumbnail() {
        return null;
    }

    public String getThumbnailLoc() {
        return null;
    }

    public String getScreenresLoc() {
        return null;
    }

    public String getMarkedFileLoc() {
        return null;
    }

    /** The id of the user who holds the asset's lock, or null. */
    public String getContentStateUserId() {
        return com.eldanex.asset.services.AssetServices.getInstance().lockHolder(uoiId);
    }

    public int getProperties() {
        return 0;
    }

    public String getTheme() {
        return null;
    }

    public String getVersion() {
        return "1";
    }

    public String getIsLatestVersion() {
        return "Y";
    }

    public String getMetadataStateDate() {
        return null;
    }
}
