/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

/** A content file of an asset: the asset id and the file's name. */
public class ObjStk {
    private final String uoiId;
    private final String name;

    public ObjStk(String uoiId, String name) {
        this.uoiId = uoiId;
        this.name = name;
    }

    public String get_uoi_id() { return uoiId; }
    public String get_name() { return name; }
}
