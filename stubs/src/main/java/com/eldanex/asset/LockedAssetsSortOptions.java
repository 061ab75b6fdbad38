/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset;

/** The column (a LockedAssetsCriteria.SORT_COLUMN name, null for the name) and order (0 up, 1 down) of a lock list. */
public class LockedAssetsSortOptions {
    private final String sortBy;
    private final int sortOrder;

    public LockedAssetsSortOptions(String sortBy, int sortOrder) {
        this.sortBy = sortBy;
        this.sortOrder = sortOrder;
    }

    public String getSortBy() {
        return sortBy;
    }

    public int getSortOrder() {
        return sortOrder;
    }
}
