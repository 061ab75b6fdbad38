/*
 * Lists locked assets for a lock-release admin screen in two ways. retrieveLocks runs one of two
 * SQL queries against the uois table and turns each row into a LockedUoi through
 * createResultObjects, which stores raw user ids and then swaps them for login names via
 * replaceUserIdsWithLoginIds. The paged and count methods instead build a LockedAssetsCriteria
 * from the screen's criteria and search value and ask AssetAdminServices for Asset pages or
 * counts, mapping each Asset to a LockedUoi with owner, date and thumbnail URL. Those
 * service-backed methods each wrap the security context held since construction in a fresh
 * SecuritySession, while retrieveLocks uses the context passed to it.
 */
package com.privoza.servlet.admin.locks;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.LockedAssetsCriteria;
import com.eldanex.asset.admin.services.AssetAdminServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserIdentifier;
import com.eldanex.user.services.UserServices;
import com.privoza.servlet.admin.common.DefaultThumbnail;
import com.privoza.servlet.admin.common.db.DBAccess;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.uoi.engine.LockedUoi;

public class ReleaseLocksWrapper {

	private static final Log log = LogFactory
			.getLog(ReleaseLocksWrapper.class);

	/**
	 * Set once by the constructor and read by every paged and count method; retrieveLocks takes
	 * its own context parameter, which shadows this field.
	 */
	TSecCtx secCtx = null;

	public ReleaseLocksWrapper(TSecCtx secCtx) {
		this.secCtx = secCtx;
	}

	public static final int NO_LOCKS_CODE = 0x70024;

	/**
	 * Returns every row whose content or metadata is locked, leaving out rows whose content state
	 * is DELETED or SEL_DEL; the hint steers the query toward the state-column index.
	 * METADATA_STATE must stay the third column because createResultObjects also reads it by
	 * position.
	 */
	public static final String LOCKS_QUERY_FOR_ADMIN = 
			"select /*+ index (UOIS UOI_CONTENT_METADATA_STATE_I)*/ UOI_ID, NAME, " +
			" METADATA_STATE, METADATA_STATE_DT, METADATA_STATE_USER_ID, " +
			"CONTENT_STATE, CONTENT_STATE_DT, CONTENT_STATE_USER_ID " +
			"from uois where (content_state='LOCKED' or METADATA_STATE='LOCKED') and (content_state <> 'DELETED' and content_state <> 'SEL_DEL')";
	
	/**
	 * The single parameter binds av.user_id, so only assets visible to that user in the
	 * access-control view appear. A content lock is listed only where that user has content edit
	 * permission, but a metadata lock is listed regardless. The column list matches the admin
	 * query so one row reader serves both.
	 */
	public static final String LOCKS_QUERY = 
			"select /*+ index (UOIS UOI_CONTENT_METADATA_STATE_I)*/ u.UOI_ID, NAME, " +
			" METADATA_STATE, METADATA_STATE_DT, METADATA_STATE_USER_ID, " +
			"CONTENT_STATE, CONTENT_STATE_DT, CONTENT_STATE_USER_ID\n" +
			"from uois u, asset_access_control_view av\n" +
			"where ((content_state='LOCKED' and content_edit_perm = 'Y') or METADATA_STATE='LOCKED') " +
			"and (content_state <> 'DELETED' and content_state <> 'SEL_DEL')\n" +
			"and av.uoi_id = u.uoi_id and av.user_id = ?";	

	/**
	 * Chooses the admin or per-user query from isSystemAdministrator, then builds the collection
	 * while the result set is still open. SQL errors are logged and rethrown unchanged, and
	 * user-lookup failures are wrapped in TeamsException. The finally block closes the result set,
	 * then the statement, then the connection.
	 */
	public AssetLockCollection retrieveLocks(TSecCtx secCtx) throws TeamsException,
			SQLException {
		AssetLockCollection result = null;
		DBAccess dba = new DBAccess();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {

			if (secCtx.isSystemAdministrator()) {
				log.debug("Using system admin query");
				ps = dba.connect().prepareStatement(
						LOCKS_QUERY_FOR_ADMIN);
				if (log.isDebugEnabled()) {
					log.debug("Running query " + LOCKS_QUERY_FOR_ADMIN);
				}
			} else {
				log.debug("Using non-sysmtem admin query");
				ps = dba.connect().prepareStatement(
						LOCKS_QUERY);
				if (log.isDebugEnabled()) {
					log.debug("Running query " + LOCKS_QUERY);	
					log.debug("Setting user id param to " + secCtx.getUserId());
				}				
				// Index 1 is the only placeholder, the av.user_id filter.
				ps.setString(1, secCtx.getUserId());
			}

			rs = ps.executeQuery();
			log.debug("Query complete.");
			// Must run inside the try, because the finally block closes the result set this reads
			// from.
			result = createResultObjects(rs, secCtx);

		} catch (java.sql.SQLException sexp) {
			log.error("SQLException Caught in ReleaseLocksWrapper"
					+ sexp.getMessage(), sexp);
			throw sexp;
		} catch (BaseTeamsException bte) {
			LogUtils.logException(bte);
			throw new TeamsException(bte);
		} finally {
			if (rs != null)
				rs.close();
			if (ps != null)
				ps.close();
			dba.disconnect();
		}
		return result;
	}

	/**
	 * Parses the criteria like retrievePagedLockedAssets, but marks the criteria as not allowed to
	 * see other users' locks and clears lock fields the session user does not hold. A null
	 * criteria or "ASSET_IDS" selects id mode, and "LOCK_OWNER" or "ASSET_NAME" select their
	 * modes. An empty or null search value switches to the current user's locks ordered only by
	 * the sort options.
	 */
	public AssetLockCollection retrievePagedLockedAssetsforCurrentUser(
			HttpServletRequest request, int pageIndex, int pageSize,
			String searchValue, String selectedCriteria, String sortBy,
			int sortOrder) throws BaseTeamsException {

		log.debug(">>>retrievePagedLockedAssetsforCurrentUser");
		SecuritySession session = new SecuritySession(this.secCtx);
		UserIdentifier lockOwnerUserId = session.getUserId();

		AssetLockCollection lockCollection = new AssetLockCollection();
		LockedAssetsCriteria lockAssetsCriteria = null;

		List<Asset> lockedAssetList = null;
		List<LockedUoi> lockedUoiList = new ArrayList<LockedUoi>();
		boolean noSearchCriteria = false;

		if (selectedCriteria != null
				&& !selectedCriteria.equals("ASSET_IDS")) {
			if (selectedCriteria.equals("LOCK_OWNER")) {
				lockAssetsCriteria = new LockedAssetsCriteria(
						LockedAssetsCriteria.CRITERIA_MODE.LOCK_OWNER);

				if (searchValue != null && !searchValue.isEmpty()) {
					lockAssetsCriteria.setLockOwner(searchValue);
				} else {
					noSearchCriteria = true;
				}

			} else if (selectedCriteria.equals("ASSET_NAME")) {
				lockAssetsCriteria = new LockedAssetsCriteria(
						LockedAssetsCriteria.CRITERIA_MODE.ASSET_NAME);

				if (searchValue != null && !searchValue.isEmpty()) {
					lockAssetsCriteria.setAssetName(searchValue);
				} else {
					noSearchCriteria = true;
				}
			}
		} else {
			lockAssetsCriteria = new LockedAssetsCriteria(
					LockedAssetsCriteria.CRITERIA_MODE.ASSET_IDS);
			selectedCriteria = "ASSET_IDS";
			if (searchValue != null && !searchValue.isEmpty()) {
				List<AssetIdentifier> assetIdList = new ArrayList<AssetIdentifier>();
				// Each comma-separated piece becomes an id as written: "a1, a2" yields "a1" and "
				// a2" with its space. Trailing empty pieces are dropped by split, so "a1,a2,"
				// gives two ids.
				String[] assetIds = searchValue.split(",");
				for (String assetId : assetIds) {

					assetIdList.add(new AssetIdentifier(assetId));
				}
				lockAssetsCriteria.setAssetIds(assetIdList);
			} else {
				noSearchCriteria = true;
			}
		}

		// Reached only when the criteria string is some other value, such as "FOO"; a default
		// criteria with sort options is then sent to the criteria search, because noSearchCriteria
		// stays false.
		if (lockAssetsCriteria == null) {
			lockAssetsCriteria = new LockedAssetsCriteria();
			lockAssetsCriteria.setLockedAssetsSortOptions(sortBy, sortOrder);

		} else {
			lockAssetsCriteria.setLockedAssetsSortOptions(sortBy, sortOrder);
		}
		lockAssetsCriteria.setAllowedToViewOtherUserLockedAssets(false);

		if (!noSearchCriteria) {
			lockedAssetList = AssetAdminServices.getInstance()
					.retrievePagedLockedAssetsByCriteria(lockAssetsCriteria,
							pageIndex, pageSize, session);
		} else {
			lockedAssetList = AssetAdminServices.getInstance()
					.retrieveCurrentUserPagedLockedAssetsBySortOptions(
							session,
							lockAssetsCriteria.getLockedAssetsSortOptions(),
							pageIndex, pageSize);
		}

		// A null service result becomes a null return rather than an empty collection, so callers
		// must handle null.
		if (lockedAssetList == null) {
			log.debug("<<<retrievePagedLockedAssetsforCurrentUser. Null return.");
			return null;
		}

		for (Asset asset : lockedAssetList) {

			LockedUoi lockedUoi = new LockedUoi();
			lockedUoi.setId(asset.getAssetId().toString());
			lockedUoi.setName(asset.getName());

			// Only report locks held by the current user
			if (asset.getContentState().equals("LOCKED")
					&& (lockOwnerUserId == null || asset
							.getContentLockStateUserId().equalsId(
									lockOwnerUserId))) {
				lockedUoi.setLockOwner(asset.getContentLockStateUserName());
				lockedUoi
						.setLockDate(asset.getContentLockStateLastUpdateDate() != null ? asset
								.getContentLockStateLastUpdateDate().toString()
								: "");
			} else {
				lockedUoi.setLockOwner("");
				lockedUoi.setLockDate("");
			}

			// Same rule as the content lock above, applied to the metadata lock; with no session
			// user id, every lock is reported.
			if (asset.getAssetState().equals("LOCKED")
					&& (lockOwnerUserId == null || asset
							.getAssetLockStateUserId()
							.equalsId(lockOwnerUserId))) {
				lockedUoi
						.setMetadataLockOwner(asset.getMetadataLockStateUserName());
				lockedUoi
						.setMetadataLockDate(asset.getAssetLockStateLastUpdateDate() != null ? asset
								.getAssetLockStateLastUpdateDate().toString()
								: "");
			} else {
				lockedUoi.setMetadataLockOwner("");
				lockedUoi.setMetadataLockDate("");
			}

			// Assets with a thumbnail get a content link carrying the session's user id, digest
			// and session id. Others get a default image chosen from their content and data type.
			String thumbnailContentURL = null;
			if (asset.getThumbnailContentId() != null) {
				thumbnailContentURL = "/content/GetAssetContent.do?uoi_id="
						+ asset.getAssetId().asString() + "&"
						+ "content_kind" + "="
						+ "thumbnail" + "&"
						+ "user_id" + "="
						+ session.getUserId() + "&"
						+ "security_digest" + "="
						+ session.getMessageDigest() + "&"
						+ "session_id" + "=" + session.getId();
			} else {

				thumbnailContentURL = DefaultThumbnail.getThumbnailUrl(
						asset.getContentType(), asset.getDataType());
			}
			lockedUoi.setThumbnailContentURL(thumbnailContentURL);
			lockedUoiList.add(lockedUoi);
		}

		// The list is copied into an array of exact size because LockedUoi collections hold
		// arrays.
		LockedUoi[] lockedUoiArray = new LockedUoi[lockedUoiList.size()];
		lockedUoiArray = lockedUoiList.toArray(lockedUoiArray);
		lockCollection.setLockedAssets(lockedUoiArray);

		log.debug("<<<retrievePagedLockedAssetsforCurrentUser");
		return lockCollection;
	}

	/**
	 * Counts matching locked assets across all users; the criteria is marked as allowed to see
	 * others' locks. criteriaFound becomes true only when a usable search value was given.
	 * Otherwise the count comes from retrieveLockedAssetsCountByPrivilege. An unrecognised
	 * criteria string also falls through to that privilege count with a default criteria.
	 */
	public int retrievePagedLockedAssetsCount(String selectedCriteria,
			String searchValue, HttpServletRequest request)
			throws BaseTeamsException {

		SecuritySession session = new SecuritySession(this.secCtx);

		LockedAssetsCriteria lockAssetsCriteria = null;
		boolean criteriaFound = false;
		if (selectedCriteria != null
				&& !selectedCriteria.equals("ASSET_IDS")) {
			if (selectedCriteria.equals("LOCK_OWNER")) {
				lockAssetsCriteria = new LockedAssetsCriteria(
						LockedAssetsCriteria.CRITERIA_MODE.LOCK_OWNER);
				if (searchValue != null && !searchValue.isEmpty()) {
					lockAssetsCriteria
							.setLockOwner(searchValue);
					criteriaFound = true;
				}
			} else if (selectedCriteria.equals("ASSET_NAME")) {
				lockAssetsCriteria = new LockedAssetsCriteria(
						LockedAssetsCriteria.CRITERIA_MODE.ASSET_NAME);
				if (searchValue != null && !searchValue.isEmpty()) {
					lockAssetsCriteria.setAssetName(searchValue);
					criteriaFound = true;
				}
			}
		} else {
			lockAssetsCriteria = new LockedAssetsCriteria(
					LockedAssetsCriteria.CRITERIA_MODE.ASSET_IDS);
			selectedCriteria = "ASSET_IDS";
			List<AssetIdentifier> assetIdList = new ArrayList<AssetIdentifier>();
			if (searchValue != null && !searchValue.isEmpty()) {
				String[] assetIds = searchValue.split(",");
				for (String assetId : assetIds) {

					assetIdList.add(new AssetIdentifier(assetId));
				}
				lockAssetsCriteria.setAssetIds(assetIdList);
			}
			// Depends on the parsed list, not the raw string: searchValue "," splits into zero
			// pieces. That sets an empty id list, leaves criteriaFound false and falls back to the
			// privilege count.
			if (assetIdList.size() > 0) {
				criteriaFound = true;
			}

		}

		if (lockAssetsCriteria == null) {
			lockAssetsCriteria = new LockedAssetsCriteria();
		}
		lockAssetsCriteria.setAllowedToViewOtherUserLockedAssets(true);
		if (criteriaFound) {
			return AssetAdminServices.getInstance().retrieveLockedAssetsCountByCriteria(
					lockAssetsCriteria, session);	
		} else {

			return AssetAdminServices.getInstance().retrieveLockedAssetsCountByPrivilege(
					lockAssetsCriteria, session);
		}
		
	}

	/**
	 * Returns the current user's total lock count from the session alone, matching the no-search
	 * branch of retrievePagedLockedAssetsforCurrentUser.
	 */
	public int retrievePagedLockedAssetsCountforCurrentUser(
			HttpServletRequest request) throws BaseTeamsException {
		SecuritySession session = new SecuritySession(this.secCtx);
		return AssetAdminServices.getInstance().retrieveCurrentUserLockedAssetsCount(session);
	}
	
	/**
	 * Returns null for a null result set. Per row, a locked metadata state records the metadata
	 * owner and date, and the content owner and date only when content is also locked. Rows whose
	 * metadata is not locked were selected for a content lock, so only the content fields are set.
	 * Owners are stored as raw user ids and collected in a set, so each distinct user is looked up
	 * once before the ids are replaced.
	 */
	private AssetLockCollection createResultObjects(ResultSet res, TSecCtx ctx)
			throws SQLException, BaseTeamsException {
		if (res == null) {
			return null;
		}
		AssetLockCollection lockCollection = new AssetLockCollection();
		ArrayList lockedAssets = new ArrayList();
		HashSet userIdSet = new HashSet();

		while (res.next()) {
			LockedUoi lockedAsset = new LockedUoi();
			lockedAsset.setId(res.getString("UOI_ID"));
			lockedAsset.setName(res.getString("NAME"));
			if (log.isDebugEnabled()) {
				// Column 3 is METADATA_STATE in both queries.
				log.debug("createResultObjects: MetadataState is:"
						+ res.getString(3));
			}
			if (res.getString("METADATA_STATE").equals("LOCKED")) {
				lockedAsset.setMetadataLockDate(res
						.getString("METADATA_STATE_DT"));
				String metaUserId = res.getString("METADATA_STATE_USER_ID");
				lockedAsset.setMetadataLockOwner(metaUserId);
				userIdSet.add(new UserIdentifier(metaUserId));

				// For example, a row with METADATA_STATE LOCKED and CONTENT_STATE UNLOCKED gets
				// only metadata owner and date; its content owner stays unset.
				if (res.getString("CONTENT_STATE").equals("LOCKED")) {
					lockedAsset.setLockDate(res
							.getString("CONTENT_STATE_DT"));
					
					String contentUserId = res.getString("CONTENT_STATE_USER_ID");
					lockedAsset.setLockOwner(contentUserId);
					userIdSet.add(new UserIdentifier(contentUserId));
				}

			} else {
				lockedAsset.setLockDate(res.getString("CONTENT_STATE_DT"));
				
				String contentUserId = res.getString("CONTENT_STATE_USER_ID");
				lockedAsset.setLockOwner(contentUserId);
				userIdSet.add(new UserIdentifier(contentUserId));
			}

			lockedAssets.add(lockedAsset);

		}
		
		// Lock owners are read as user ids; show login names instead
		replaceUserIdsWithLoginIds(lockedAssets, userIdSet, ctx);
		
		if (log.isDebugEnabled()) {			
			log.debug("Number of locked assets are: " + lockedAssets.size());
		}
		
		lockCollection.setLockedAssets((LockedUoi[]) lockedAssets
				.toArray(new LockedUoi[lockedAssets.size()]));
		
		return lockCollection;
	}

	/**
	 * Does nothing for an empty list, so no user lookup is made. Users are fetched in one batch
	 * and keyed by userId.asString(), matching the raw id strings stored by createResultObjects. A
	 * null response aborts with BaseTeamsException. Any owner without a match, including an unset
	 * side of a lock, logs a warning and keeps its existing value.
	 */
	private void replaceUserIdsWithLoginIds(ArrayList lockedAssets, Set userIdSet, TSecCtx ctx)
			throws BaseTeamsException {

		log.trace(">>replaceUserIdsWithLoginIds()");
		if (lockedAssets.size() > 0) {

			UserIdentifier[] userIds = (UserIdentifier[]) userIdSet
					.toArray(new UserIdentifier[userIdSet.size()]);

			TeamsUser[] users = UserServices.getInstance().retrieveTeamsUsers(
					userIds, new SecuritySession(ctx));
	
			log.debug("User info retrieved");
			if (users == null) {
				throw new BaseTeamsException(
						"message.error.admin.invaliduser",
						"No user information retrieved");
			}

			// Capacity equals the user count with load factor 1.0, so all entries fit without a
			// resize.
			HashMap userMap = new HashMap(users.length, 1.0f);
			
			for (int i=0; i < users.length; i++) {
				userMap.put(users[i].getUserId().asString(), users[i]);
			}
			
			Iterator assets = lockedAssets.iterator();
			while (assets.hasNext()) {
				LockedUoi lock = (LockedUoi) assets.next();	

				String contentUserId = lock.getLockOwner();
				TeamsUser contentUser = (TeamsUser) userMap.get(contentUserId);

				String metadataUserId = lock.getMetadataLockOwner();
				TeamsUser metadataUser = (TeamsUser) userMap.get(metadataUserId);				

				String contentOwnerString;
				if (contentUser == null) {
					log.warn("No user info retrieved for user with id " + contentUserId);
					contentOwnerString = contentUserId;
				} else {
					contentOwnerString = contentUser.getLoginName();
				}

				String metadataOwnerString;
				if (metadataUser == null) {
					log.warn("No user info retrieved for user with id " + metadataUserId);
					metadataOwnerString = metadataUserId;
				} else {
					metadataOwnerString = metadataUser.getLoginName();
				}

				lock.setLockOwner(contentOwnerString);
				lock.setMetadataLockOwner(metadataOwnerString);
				
			}
			
		}
		log.trace("<<replaceUserIdsWithLoginIds()");
	}

	/**
	 * Builds the same criteria as the current-user variant but allows other users' locks. With no
	 * search value it calls retrievePagedLockedAssetsBySortOptions with the whole criteria. Every
	 * content or metadata lock is reported with its holder's name, whoever holds it.
	 */
	public AssetLockCollection retrievePagedLockedAssets(
			HttpServletRequest request, int pageIndex, int pageSize,
			String searchValue, String selectedCriteria, String sortBy,
			int sortOrder) throws BaseTeamsException {
		log.debug(">>>retrievePagedLockedAssets");

		AssetLockCollection lockCollection = new AssetLockCollection();

		SecuritySession session = new SecuritySession(this.secCtx);
		boolean noSearchCriteria = false;

		LockedAssetsCriteria lockAssetsCriteria = null;
		List<Asset> lockedAssetList = null;

		if (selectedCriteria != null
				&& !selectedCriteria.equals("ASSET_IDS")) {
			if (selectedCriteria.equals("LOCK_OWNER")) {
				lockAssetsCriteria = new LockedAssetsCriteria(
						LockedAssetsCriteria.CRITERIA_MODE.LOCK_OWNER);
				if (searchValue != null && !searchValue.isEmpty()) {
					lockAssetsCriteria.setLockOwner(searchValue);
				} else {
					noSearchCriteria = true;
				}

			} else if (selectedCriteria.equals("ASSET_NAME")) {
				lockAssetsCriteria = new LockedAssetsCriteria(
						LockedAssetsCriteria.CRITERIA_MODE.ASSET_NAME);
				if (searchValue != null && !searchValue.isEmpty()) {
					lockAssetsCriteria.setAssetName(searchValue);
				} else {
					noSearchCriteria = true;
				}

			}
		} else {
			lockAssetsCriteria = new LockedAssetsCriteria(
					LockedAssetsCriteria.CRITERIA_MODE.ASSET_IDS);

			// When both selectedCriteria and searchValue are null, this branch runs and the empty
			// search value sends the call to the sort-only fallback.
			selectedCriteria = "ASSET_IDS";
			if (searchValue != null && !searchValue.isEmpty()) {
				List<AssetIdentifier> assetIdList = new ArrayList<AssetIdentifier>();
				String[] assetIds = searchValue.split(",");
				for (String assetId : assetIds) {
					assetIdList.add(new AssetIdentifier(assetId));
				}
				lockAssetsCriteria.setAssetIds(assetIdList);

			} else {
				noSearchCriteria = true;
			}

		}
		if (lockAssetsCriteria == null) {
			lockAssetsCriteria = new LockedAssetsCriteria();
			lockAssetsCriteria.setLockedAssetsSortOptions(sortBy, sortOrder);
		} else {
			lockAssetsCriteria.setLockedAssetsSortOptions(sortBy, sortOrder);
		}
		lockAssetsCriteria.setAllowedToViewOtherUserLockedAssets(true);
		if (noSearchCriteria == false) {
			lockedAssetList = AssetAdminServices.getInstance()
					.retrievePagedLockedAssetsByCriteria(lockAssetsCriteria,
							pageIndex, pageSize, session);

		} else {
			lockedAssetList = AssetAdminServices.getInstance()
					.retrievePagedLockedAssetsBySortOptions(session,
							lockAssetsCriteria, pageIndex, pageSize);
		}

		if (lockedAssetList == null) {
			log.debug("<<<RetrieveLockedAssets. Null return.");
			return null;
		}

		List<LockedUoi> lockedUoiList = new ArrayList<LockedUoi>();

		for (Asset asset : lockedAssetList) {
			LockedUoi lockedUoi = new LockedUoi();
			lockedUoi.setId(asset.getAssetId().toString());
			lockedUoi.setName(asset.getName());

			// No holder check here, unlike the current-user method; any locked content shows its
			// owner and date, or an empty date when none is recorded.
			if (asset.getContentState().equals("LOCKED")) {
				lockedUoi
						.setLockDate(asset.getContentLockStateLastUpdateDate() != null ? asset
								.getContentLockStateLastUpdateDate().toString()
								: "");
				lockedUoi.setLockOwner(asset.getContentLockStateUserName()
						.toString());
			} else {
				lockedUoi.setLockDate("");
				lockedUoi.setLockOwner("");
			}

			if (asset.getAssetState().equals("LOCKED")) {
				lockedUoi
						.setMetadataLockDate(asset.getAssetLockStateLastUpdateDate() != null ? asset
								.getAssetLockStateLastUpdateDate().toString()
								: "");
				lockedUoi.setMetadataLockOwner(asset
						.getMetadataLockStateUserName().toString());
			} else {
				lockedUoi.setMetadataLockDate("");
				lockedUoi.setMetadataLockOwner("");
			}

			// Thumbnail links are built as in the current-user method, using this method's
			// session.
			String thumbnailContentURL = null;
			if (asset.getThumbnailContentId() != null) {
				thumbnailContentURL = "/content/GetAssetContent.do?uoi_id="
						+ asset.getAssetId().asString() + "&"
						+ "content_kind" + "="
						+ "thumbnail" + "&"
						+ "user_id" + "="
						+ session.getUserId() + "&"
						+ "security_digest" + "="
						+ session.getMessageDigest() + "&"
						+ "session_id" + "=" + session.getId();
			} else {

				thumbnailContentURL = DefaultThumbnail.getThumbnailUrl(
						asset.getContentType(), asset.getDataType());
			}
			lockedUoi.setThumbnailContentURL(thumbnailContentURL);
			lockedUoiList.add(lockedUoi);
		}
		LockedUoi[] lockedUoiArray = new LockedUoi[lockedUoiList.size()];
		lockedUoiArray = lockedUoiList.toArray(lockedUoiArray);
		lockCollection.setLockedAssets(lockedUoiArray);

		log.debug("<<<RetrieveAllLockedAssets");
		return lockCollection;
	}

}
