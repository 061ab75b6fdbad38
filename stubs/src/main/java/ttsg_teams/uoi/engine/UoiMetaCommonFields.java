/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** What every asset of a hit list shows: its id, name, content type and content state. */
public class UoiMetaCommonFields implements Serializable {
    private final String uoiId;
    private final String assetName;
    private final String contentType;
    private final String contentState;
    private String contentStateUserId;
    private String contentStateDate;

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
}
