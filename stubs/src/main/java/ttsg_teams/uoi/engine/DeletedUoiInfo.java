/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

/** An asset in the recycle bin: id, name, date, content type and who deleted it (its path, content state and thumbnail are not shown). */
public class DeletedUoiInfo {
    private String uoiId;
    private String name;
    private String date;
    private String contentType;
    private String deletedBy;

    public DeletedUoiInfo() {
    }

    public DeletedUoiInfo(String uoiId, String name, String date, String contentType, String deletedBy, String path,
            String contentState) {
        this(uoiId, name, date, contentType, deletedBy, path, contentState, null);
    }

    public DeletedUoiInfo(String uoiId, String name, String date, String contentType, String deletedBy, String path,
            String contentState, String thumbnailURL) {
        this.uoiId = uoiId;
        this.name = name;
        this.date = date;
        this.contentType = contentType;
        this.deletedBy = deletedBy;
    }

    public String getUoiId() {
        return uoiId;
    }

    public void setUoiId(String uoiId) {
        this.uoiId = uoiId;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getContentType() {
        return contentType;
    }

    public String getDeletedBy() {
        return deletedBy;
    }

    public void setDeletedBy(String deletedBy) {
        this.deletedBy = deletedBy;
    }

    private String errorCode;
    public void setName(String name) { this.name = name; }
    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
}
