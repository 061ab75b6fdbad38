/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;
import com.eldanex.asset.Asset;
import com.eldanex.video.MetadataFieldConstants;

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

    public long getContentSize() {
        return masterFields.getContentSize();
    }

    public boolean getHasPDFPreview() {
        return hasPDFPreview;
    }

    public void setHasPDFPreview(boolean hasPDFPreview) {
        this.hasPDFPreview = hasPDFPreview;
    }

    private int imageWidth;
    private int imageHeight;

    /** A stored asset's content data, with its frame size (0 when it has none). */
    public UoiContentData(Asset asset) {
        this(asset.getAssetId().asString(), UoiMetaCommonFields.of(asset, null).getMasterFields());
        imageWidth = number(asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_FRAME_WIDTH));
        imageHeight = number(asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__VIDEO_FRAME_HEIGHT));
    }

    private static int number(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : value == null ? 0 : Integer.parseInt(value.toString());
    }

    public long getTotalObjSize() {
        return getContentSize();
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }
}
