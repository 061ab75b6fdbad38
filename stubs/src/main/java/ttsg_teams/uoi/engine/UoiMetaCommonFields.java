/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;

import com.eldanex.asset.Asset;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.SystemProperty;
import com.eldanex.security.AccessControlDescriptor;
import com.eldanex.asset.services.AssetServices;

/**
 * What every asset of a hit list shows: its id, name, content type and content state, and where
 * its files are (paths relative to the server home), its model, and its video and master parts.
 */
public class UoiMetaCommonFields implements Serializable {
    private String uoiId;
    private String assetName;
    private final String contentType;
    private final String contentState;
    private String logicalUoiId;
    private String version = "1";
    private int modelId;
    private String contentStateUserId = "";
    private int properties;
    private String theme = "";
    private String thumbnailLoc;
    private String screenresLoc;
    private byte[] thumbnail;
    private String markedFileLoc = "";
    private AccessControlDescriptor accessControlDescriptor;
    private String isLatestVersion = "Y";
    private String metadataStateDate = "";
    private String contentStateDate = "";
    private VideoFields videoFields;
    private MasterFields masterFields;

    public UoiMetaCommonFields(String uoiId, String logicalUoiId, String version, int modelId, String assetName,
            String contentType, String contentState, String contentStateUserId, int properties, String theme,
            String thumbnailLoc, String screenresLoc, byte[] thumbnail, String markedFileLoc,
            AccessControlDescriptor accessControlDescriptor, String isLatestVersion, String metadataStateDate,
            String contentStateDate, String contentStateUser, VideoFields videoFields, MasterFields masterFields) {
        this(uoiId, assetName, contentType, contentState);
        this.logicalUoiId = logicalUoiId;
        this.version = version;
        this.modelId = modelId;
        this.contentStateUserId = contentStateUserId;
        this.properties = properties;
        this.theme = theme;
        this.thumbnailLoc = thumbnailLoc;
        this.screenresLoc = screenresLoc;
        this.thumbnail = thumbnail;
        this.markedFileLoc = markedFileLoc;
        this.accessControlDescriptor = accessControlDescriptor;
        this.isLatestVersion = isLatestVersion;
        this.metadataStateDate = metadataStateDate;
        this.contentStateDate = contentStateDate;
        this.videoFields = videoFields;
        this.masterFields = masterFields;
    }

    /** The common fields of a stored asset, with the access the session has to it. */
    public static UoiMetaCommonFields of(Asset asset, AccessControlDescriptor access) {
        String id = asset.getAssetId().asString();
        String thumbnailLoc = (String) asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__THUMBNAIL_PATH);
        String master = (String) asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__HIRES_PATH);
        File masterFile = master == null ? null : new File(SystemProperty.getTeamsHome(), master);
        VideoFields video = null;
        Object reference = asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_REFERENCE);
        if (reference != null) {
            video = new VideoFields(((Number) reference).intValue(),
                    (String) asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_START_SMPTE),
                    (String) asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_END_SMPTE));
            Object offset = asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_LOW_RES_OFFSET);
            video.setOffset(offset == null ? 0 : ((Number) offset).intValue());
        }
        Object imported = asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__IMPORT_DATE);
        String importDate = imported == null ? "" : imported.toString();
        // the content state is the check-out: who holds it and since when (else the import date)
        String holder = asset.getContentStateUserId();
        java.util.Date checkedOut = asset.getContentLockStateLastUpdateDate();
        return new UoiMetaCommonFields(id, id, "1", LegacyMetadata.modelOf(asset), asset.getName(),
                asset.getContentType(), asset.getContentState(), holder == null ? "" : holder, 0, "", thumbnailLoc,
                (String) asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__SCREENRES_PATH), read(thumbnailLoc), "",
                access, "Y", importDate, checkedOut == null ? importDate : new java.sql.Date(checkedOut.getTime()).toString(), "",
                video, new MasterFields(master, (String) asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__MIME_TYPE),
                        masterFile != null && masterFile.isFile() ? masterFile.length() : 0L, "bytes"));
    }

    /** The bytes of a file under the server home, or null when there is none. */
    private static byte[] read(String path) {
        try {
            File file = new File(SystemProperty.getTeamsHome(), path == null ? "" : path);
            return path != null && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (java.io.IOException e) {
            return null;
        }
    }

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

    public String getLogicalUoiId() {
        return logicalUoiId;
    }

    public void setLogicalUoiId(String logicalUoiId) {
        this.logicalUoiId = logicalUoiId;
    }

    public String getVersion() {
        return version;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getContentStateUserId() {
        return contentStateUserId;
    }

    public int getProperties() {
        return properties;
    }

    public String getTheme() {
        return theme;
    }

    public String getThumbnailLoc() {
        return thumbnailLoc;
    }

    public String getScreenresLoc() {
        return screenresLoc;
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }

    public String getMarkedFileLoc() {
        return markedFileLoc;
    }

    public AccessControlDescriptor getAccessControlDescriptor() {
        return accessControlDescriptor;
    }

    public String getIsLatestVersion() {
        return isLatestVersion;
    }

    public String getMetadataStateDate() {
        return metadataStateDate;
    }

    public String getContentStateDate() {
        return contentStateDate;
    }

    public VideoFields getVideoFields() {
        return videoFields;
    }

    public MasterFields getMasterFields() {
        return masterFields;
    }

    public void setAccessControlDescriptor(AccessControlDescriptor accessControlDescriptor) {
        this.accessControlDescriptor = accessControlDescriptor;
    }
}
