/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

/** A content file of an asset: the asset id, the file's name, path and MIME type. */
public class ObjStk {
    private final String uoiId;
    private final String name;
    private final String path;
    private final String mimeType;

    public ObjStk(String uoiId, String name, String path, String mimeType) {
        this.uoiId = uoiId;
        this.name = name;
        this.path = path;
        this.mimeType = mimeType;
    }

    public String get_uoi_id() { return uoiId; }
    public String get_name() { return name; }
    public String get_path() { return path; }
}
