/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset;

import java.util.ArrayList;
import java.util.List;

/** Which locks to release: ALL the user's (or everyone's, when allowed) or those of some assets. */
public class AssetUnlockCriteria {
    public enum UNLOCK_CRITIERIA { ALL, ASSET_IDS }

    private UNLOCK_CRITIERIA criteria;
    private boolean unLockAssetsLockedByOtherUsers;
    private List<AssetIdentifier> assetIdList = new ArrayList<AssetIdentifier>();

    public UNLOCK_CRITIERIA getunlock_criteria() {
        return criteria;
    }

    public void setunlock_criteria(UNLOCK_CRITIERIA criteria) {
        this.criteria = criteria;
    }

    public boolean isUnLockAssetsLockedByOtherUsers() {
        return unLockAssetsLockedByOtherUsers;
    }

    public void setUnLockAssetsLockedByOtherUsers(boolean others) {
        unLockAssetsLockedByOtherUsers = others;
    }

    public List<AssetIdentifier> getAssetIdList() {
        return assetIdList;
    }

    public void setAssetIdList(List<AssetIdentifier> assetIdList) {
        this.assetIdList = assetIdList;
    }
}
