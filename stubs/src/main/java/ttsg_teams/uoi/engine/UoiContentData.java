/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.File;
import java.io.Serializable;

import com.eldanex.asset.Asset;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.SystemProperty;
import com.eldanex.entity.TeamsIdentifier;

/** The content of an asset of the store: the size of its master file, its frame size when it has one. */
public class UoiContentData implements Serializable {
    private final String uoiId;
    private final long totalObjSize;
    private final int imageWidth;
    private final int imageHeight;

    public UoiContentData(Asset asset) {
        uoiId = asset.getAssetId().asString();
        Object path = asset.getValue(MetadataFieldConstants.METADATA_FIELD_ID__HIRES_PATH);
        totalObjSize = path == null ? 0 : new File(SystemProperty.getTeamsHome(), path.toString()).length();
        imageWidth = number(asset.getValue(new TeamsIdentifier("ELDANEX.FIELD.VIDEO.FRAME WIDTH")));
        imageHeight = number(asset.getValue(new TeamsIdentifier("ELDANEX.FIELD.VIDEO.FRAME HEIGHT")));
    }

    private static int number(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : value == null ? 0 : Integer.parseInt(value.toString());
    }

    public String getUoiId() { return uoiId; }
    public long getTotalObjSize() { return totalObjSize; }
    public int getImageWidth() { return imageWidth; }
    public int getImageHeight() { return imageHeight; }
}
