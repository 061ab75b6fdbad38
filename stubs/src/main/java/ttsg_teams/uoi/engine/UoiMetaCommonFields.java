/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.File;
import java.io.Serializable;

import com.eldanex.security.AccessControlDescriptor;
import com.eldanex.asset.Asset;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.SystemProperty;
import com.eldanex.entity.TeamsIdentifier;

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

    /** The stand-in keeps one version of each asset: version 1, the latest. */
    public String getVersion() {
        return "1";
    }

    public String getIsLatestVersion() {
        return "Y";
    }

    /** The master content: the size of the file at the asset's master path under the server home (0 if there is none). */
    public MasterFields getMasterFields() {
        Asset asset = AssetServices.getInstance().find(uoiId);
        Object path = asset == null ? null : asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__HIRES_PATH);
        return new MasterFields(path == null ? 0 : new File(SystemProperty.getTeamsHome(), String.valueOf(path)).length());
    }

    /** Who brought the content in: the store records no importer, so no one. */
    public String getContentStateUserId() {
        return "";
    }

    /** When the content came in: the asset's import date, or null. */
    public Object getContentStateDate() {
        Asset asset = AssetServices.getInstance().find(uoiId);
        return asset == null ? null : asset.getValue(new TeamsIdentifier("ELDANEX.FIELD.IMPORT DATE"));
    }
}
