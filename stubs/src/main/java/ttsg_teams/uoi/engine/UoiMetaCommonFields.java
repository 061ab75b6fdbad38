/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** What every asset of a hit list shows: its id, name, content type and content state. */
public class UoiMetaCommonFields implements Serializable {
    private String uoiId;
    private String assetName;
    private final String contentType;
    private final String contentState;
    private String contentStateUserId;
    private String contentStateDate;
    private int modelId = 1;
    private String logicalUoiId;
    private com.eldanex.security.AccessControlDescriptor accessControlDescriptor;
    private MasterFields masterFields;
    private String metadataStateDate;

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

    /** The user who set the content state (who checked the content out), or null. */
    public String getContentStateUserId() {
        return contentStateUserId;
    }

    /** When the content state was set (yyyy-MM-dd HH:mm), or null. */
    public String getContentStateDate() {
        return contentStateDate;
    }

    void setContentState(String userId, java.util.Date date) {
        this.contentStateUserId = userId;
        this.contentStateDate = date == null ? null : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /** Assets have no versions here: each is its latest version ("Y"). */
    public String getIsLatestVersion() {
        return "Y";
    }

    public void setUoiId(String uoiId) { this.uoiId = uoiId; }
    public void setAssetName(String assetName) { this.assetName = assetName; }
    public int getModelId() { return modelId; }
    public void setModelId(int modelId) { this.modelId = modelId; }
    /** The id of the asset all versions share: the asset's own id (no versions here). */
    public String getLogicalUoiId() { return logicalUoiId == null ? uoiId : logicalUoiId; }
    public void setLogicalUoiId(String logicalUoiId) { this.logicalUoiId = logicalUoiId; }
    /** What the session the fields were read for may do with the asset, or null. */
    public com.eldanex.security.AccessControlDescriptor getAccessControlDescriptor() { return accessControlDescriptor; }
    public void setAccessControlDescriptor(com.eldanex.security.AccessControlDescriptor d) { this.accessControlDescriptor = d; }
    /** The master content file, or null when the asset has none. */
    public MasterFields getMasterFields() { return masterFields; }
    public void setMasterFields(MasterFields masterFields) { this.masterFields = masterFields; }
    /** No thumbnails are made: no bytes, no location. */
    public byte[] getThumbnail() { return null; }
    public String getThumbnailLoc() { return null; }
    public String getScreenresLoc() { return null; }
    public String getMarkedFileLoc() { return null; }
    public int getProperties() { return 0; }
    public String getTheme() { return null; }
    public String getVersion() { return "1"; }
    public String getMetadataStateDate() { return metadataStateDate; }
}
