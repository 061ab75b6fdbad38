/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

/** One asset of a delete request; on failure its error code (a message code) and name. */
public class DeletedUoiInfo {
    private String uoiId;
    private String name;
    private String errorCode;

    public String getUoiId() { return uoiId; }
    public void setUoiId(String uoiId) { this.uoiId = uoiId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
}
