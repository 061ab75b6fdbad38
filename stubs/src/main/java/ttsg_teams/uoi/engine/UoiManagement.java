/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

/** A request to delete or undelete assets, and its answer: an error code (0 when all went well) and the assets that failed. */
public class UoiManagement {
    private String userId;
    private DeletedUoiInfo[] uoiList = new DeletedUoiInfo[0];
    private int errorCode;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public DeletedUoiInfo[] getUoiList() { return uoiList; }
    public void setUoiList(DeletedUoiInfo[] uoiList) { this.uoiList = uoiList; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
}
