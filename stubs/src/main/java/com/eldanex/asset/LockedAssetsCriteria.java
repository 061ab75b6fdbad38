/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset;

import java.util.ArrayList;
import java.util.List;

/**
 * Which locked assets to list: by ids, by lock owner (login name) or by asset name, sorted by one
 * column; whether locks of other users may be seen.
 */
public class LockedAssetsCriteria {
    public enum CRITERIA_MODE { ASSET_IDS, LOCK_OWNER, ASSET_NAME }

    /** The sortable columns, by the names the sort options carry. */
    public enum SORT_COLUMN {
        NAME("name"), CONTENT_LOCK_OWNER("contentLockOwner"), METADATA_LOCK_OWNER("metadataLockOwner"),
        CONTENT_LOCK_DATE("contentLockDate"), METADATA_LOCK_DATE("metadataLockDate"), ID("id");

        private final String name;

        SORT_COLUMN(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private CRITERIA_MODE mode;
    private String lockOwner;
    private String assetName;
    private List<AssetIdentifier> assetIds = new ArrayList<AssetIdentifier>();
    private LockedAssetsSortOptions sortOptions = new LockedAssetsSortOptions(null, 0);
    private boolean allowedToViewOtherUserLockedAssets;

    public LockedAssetsCriteria() {
    }

    public LockedAssetsCriteria(CRITERIA_MODE mode) {
        this.mode = mode;
    }

    public CRITERIA_MODE getMode() {
        return mode;
    }

    public String getLockOwner() {
        return lockOwner;
    }

    public void setLockOwner(String lockOwner) {
        this.lockOwner = lockOwner;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public List<AssetIdentifier> getAssetIds() {
        return assetIds;
    }

    public void setAssetIds(List<AssetIdentifier> assetIds) {
        this.assetIds = assetIds;
    }

    public void setLockedAssetsSortOptions(String sortBy, int sortOrder) {
        sortOptions = new LockedAssetsSortOptions(sortBy, sortOrder);
    }

    public LockedAssetsSortOptions getLockedAssetsSortOptions() {
        return sortOptions;
    }

    public boolean isAllowedToViewOtherUserLockedAssets() {
        return allowedToViewOtherUserLockedAssets;
    }

    public void setAllowedToViewOtherUserLockedAssets(boolean allowed) {
        allowedToViewOtherUserLockedAssets = allowed;
    }
}
