/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset;

/** Which deleted assets to restore: ALL of the user's (and, when allowed, other users'). */
public class AssetUndeleteCriteria {
    public enum UNDELETE_CRITIERIA { ALL }

    private UNDELETE_CRITIERIA criteria;
    private boolean undeleteAssetsDeletedByOtherUsers;

    public void setCriteria(UNDELETE_CRITIERIA criteria) {
        this.criteria = criteria;
    }

    public boolean isUndeleteAssetsDeletedByOtherUsers() {
        return undeleteAssetsDeletedByOtherUsers;
    }

    public void setUndeleteAssetsDeletedByOtherUsers(boolean others) {
        undeleteAssetsDeletedByOtherUsers = others;
    }
}
