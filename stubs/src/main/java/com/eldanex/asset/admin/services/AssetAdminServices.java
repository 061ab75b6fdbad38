/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.admin.services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetDeleteCriteria;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.AssetUndeleteCriteria;
import com.eldanex.asset.LockedAssetsCriteria;
import com.eldanex.asset.LockedAssetsSortOptions;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;

/**
 * Administration of the asset store: the recycle bin (deleted assets) and the locked assets, in
 * pages numbered from 1. A user sees the assets he deleted or locked; an administrator, or a
 * caller allowed to see other users' locks, sees all.
 */
public class AssetAdminServices {
    private static final AssetAdminServices instance = new AssetAdminServices();

    public static AssetAdminServices getInstance() {
        return instance;
    }

    public List<Asset> retrieveDeletedPagedAssets(AssetDeleteCriteria criteria, SecuritySession session, int pageNumber, int pageSize)
            throws BaseTeamsException {
        return page(deleted(criteria, session), pageNumber, pageSize);
    }

    public int retrieveDeletedAssetsCount(AssetDeleteCriteria criteria, SecuritySession session) throws BaseTeamsException {
        return deleted(criteria, session).size();
    }

    /** Restores every deleted asset of the user (of all users when the criteria allows it). */
    public void undeleteAllAssets(AssetUndeleteCriteria criteria, SecuritySession session) throws BaseTeamsException {
        for (Asset asset : AssetServices.getInstance().all())
            if (asset.isDeleted() && (criteria.isUndeleteAssetsDeletedByOtherUsers() || session.isSystemAdministrator()
                    || session.getUserId().asString().equals(asset.getDeletionStateUserId())))
                asset.setDeleted(false, null);
    }

    public List<Asset> retrievePagedLockedAssetsByCriteria(LockedAssetsCriteria criteria, int pageIndex, int pageSize, SecuritySession session)
            throws BaseTeamsException {
        return page(locked(criteria, criteria.getLockedAssetsSortOptions(), session), pageIndex, pageSize);
    }

    public List<Asset> retrievePagedLockedAssetsBySortOptions(SecuritySession session, LockedAssetsCriteria criteria, int pageIndex, int pageSize)
            throws BaseTeamsException {
        LockedAssetsCriteria all = new LockedAssetsCriteria();
        all.setAllowedToViewOtherUserLockedAssets(criteria.isAllowedToViewOtherUserLockedAssets());
        return page(locked(all, criteria.getLockedAssetsSortOptions(), session), pageIndex, pageSize);
    }

    public List<Asset> retrieveCurrentUserPagedLockedAssetsBySortOptions(SecuritySession session, LockedAssetsSortOptions sortOptions,
            int pageIndex, int pageSize) throws BaseTeamsException {
        return page(locked(new LockedAssetsCriteria(), sortOptions, session), pageIndex, pageSize);
    }

    public int retrieveLockedAssetsCountByCriteria(LockedAssetsCriteria criteria, SecuritySession session) throws BaseTeamsException {
        return locked(criteria, null, session).size();
    }

    /** The number of locked assets the session may see, whatever the criteria's search values. */
    public int retrieveLockedAssetsCountByPrivilege(LockedAssetsCriteria criteria, SecuritySession session) throws BaseTeamsException {
        LockedAssetsCriteria all = new LockedAssetsCriteria();
        all.setAllowedToViewOtherUserLockedAssets(criteria.isAllowedToViewOtherUserLockedAssets());
        return locked(all, null, session).size();
    }

    public int retrieveCurrentUserLockedAssetsCount(SecuritySession session) throws BaseTeamsException {
        return locked(new LockedAssetsCriteria(), null, session).size();
    }

    private List<Asset> deleted(AssetDeleteCriteria criteria, SecuritySession session) {
        List<Asset> found = new ArrayList<Asset>();
        String value = criteria.getCriteriaValue() == null ? "" : criteria.getCriteriaValue().toLowerCase();
        for (Asset asset : AssetServices.getInstance().all()) {
            if (!asset.isDeleted() || !session.isSystemAdministrator() && !session.getUserId().asString().equals(asset.getDeletionStateUserId()))
                continue;
            if (criteria.getCriteria() == AssetDeleteCriteria.DELETE_CRITIERIA_TYPE.ASSET_NAME
                    && !String.valueOf(asset.getName()).toLowerCase().contains(value))
                continue;
            if (criteria.getCriteria() == AssetDeleteCriteria.DELETE_CRITIERIA_TYPE.ASSET_IDS && criteria.getAssetIdList() != null
                    && !trimmed(criteria.getAssetIdList()).contains(asset.getAssetId().asString()))
                continue;
            found.add(asset);
        }
        return found;
    }

    private List<Asset> locked(LockedAssetsCriteria criteria, LockedAssetsSortOptions sortOptions, SecuritySession session) {
        List<Asset> found = new ArrayList<Asset>();
        boolean others = criteria.isAllowedToViewOtherUserLockedAssets() || session.isSystemAdministrator();
        for (Asset asset : AssetServices.getInstance().all()) {
            boolean content = "LOCKED".equals(asset.getContentState()) && (others || session.getUserId().equals(asset.getContentLockStateUserId()));
            boolean metadata = "LOCKED".equals(asset.getAssetState()) && (others || session.getUserId().equals(asset.getAssetLockStateUserId()));
            if (!content && !metadata)
                continue;
            if (criteria.getMode() == LockedAssetsCriteria.CRITERIA_MODE.LOCK_OWNER && criteria.getLockOwner() != null
                    && !(content && criteria.getLockOwner().equalsIgnoreCase(asset.getContentLockStateUserName())
                            || metadata && criteria.getLockOwner().equalsIgnoreCase(asset.getMetadataLockStateUserName())))
                continue;
            if (criteria.getMode() == LockedAssetsCriteria.CRITERIA_MODE.ASSET_NAME && criteria.getAssetName() != null
                    && !String.valueOf(asset.getName()).toLowerCase().contains(criteria.getAssetName().toLowerCase()))
                continue;
            if (criteria.getMode() == LockedAssetsCriteria.CRITERIA_MODE.ASSET_IDS && !criteria.getAssetIds().isEmpty()
                    && !trimmedIds(criteria.getAssetIds()).contains(asset.getAssetId().asString()))
                continue;
            found.add(asset);
        }
        if (sortOptions != null)
            sort(found, sortOptions);
        return found;
    }

    private static void sort(List<Asset> assets, LockedAssetsSortOptions options) {
        final String by = options.getSortBy() == null ? LockedAssetsCriteria.SORT_COLUMN.NAME.getName() : options.getSortBy();
        Comparator<Asset> order = new Comparator<Asset>() {
            public int compare(Asset a, Asset b) {
                if (by.equals(LockedAssetsCriteria.SORT_COLUMN.ID.getName()))
                    return a.getAssetId().asString().compareTo(b.getAssetId().asString());
                if (by.equals(LockedAssetsCriteria.SORT_COLUMN.CONTENT_LOCK_OWNER.getName()))
                    return text(a.getContentLockStateUserName()).compareToIgnoreCase(text(b.getContentLockStateUserName()));
                if (by.equals(LockedAssetsCriteria.SORT_COLUMN.METADATA_LOCK_OWNER.getName()))
                    return text(a.getMetadataLockStateUserName()).compareToIgnoreCase(text(b.getMetadataLockStateUserName()));
                if (by.equals(LockedAssetsCriteria.SORT_COLUMN.CONTENT_LOCK_DATE.getName()))
                    return time(a.getContentLockStateLastUpdateDate()).compareTo(time(b.getContentLockStateLastUpdateDate()));
                if (by.equals(LockedAssetsCriteria.SORT_COLUMN.METADATA_LOCK_DATE.getName()))
                    return time(a.getAssetLockStateLastUpdateDate()).compareTo(time(b.getAssetLockStateLastUpdateDate()));
                return text(a.getName()).compareToIgnoreCase(text(b.getName()));
            }
        };
        Collections.sort(assets, options.getSortOrder() == 1 ? Collections.reverseOrder(order) : order);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static Long time(Date date) {
        return date == null ? 0L : date.getTime();
    }

    private static List<String> trimmed(List<String> ids) {
        List<String> out = new ArrayList<String>();
        for (String id : ids)
            out.add(id.trim());
        return out;
    }

    private static List<String> trimmedIds(List<AssetIdentifier> ids) {
        List<String> out = new ArrayList<String>();
        for (AssetIdentifier id : ids)
            out.add(id.asString().trim());
        return out;
    }

    private static List<Asset> page(List<Asset> all, int pageNumber, int pageSize) {
        int from = Math.min(all.size(), Math.max(0, pageNumber - 1) * pageSize);
        return new ArrayList<Asset>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    /** The assets of a transient collection (the "transientAssets" records of the seed). */
    public AssetIdentifier[] retrieveTransientAssets(long collectionId, SecuritySession session) throws BaseTeamsException {
        for (Map<String, String> collection : ServerSeed.records("transientAssets"))
            if (String.valueOf(collectionId).equals(collection.get("id"))) {
                List<AssetIdentifier> ids = new ArrayList<AssetIdentifier>();
                for (String id : collection.get("assets").split(","))
                    ids.add(new AssetIdentifier(id.trim()));
                return ids.toArray(new AssetIdentifier[ids.size()]);
            }
        throw new BaseTeamsException("message.error.common.invalid-request", "No transient asset collection " + collectionId);
    }
}
