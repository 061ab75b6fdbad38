/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

/** A request to the UOI engine on some assets (delete, undelete, purge) and its answer. */
public class UoiManagement {
    /** The answer's code when one of the assets could not be handled. */
    public static final int NOT_ALLOWED = 0x70025;

    private String userId;
    private DeletedUoiInfo[] uoiList = new DeletedUoiInfo[0];
    private boolean allowOperationsOnAssetsLockedByOtherUsers;
    private int errorCode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public DeletedUoiInfo[] getUoiList() {
        return uoiList;
    }

    public void setUoiList(DeletedUoiInfo[] uoiList) {
        this.uoiList = uoiList;
    }

    public boolean isAllowOperationsOnAssetsLockedByOtherUsers() {
        return allowOperationsOnAssetsLockedByOtherUsers;
    }

    public void setAllowOperationsOnAssetsLockedByOtherUsers(boolean allow) {
        allowOperationsOnAssetsLockedByOtherUsers = allow;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
