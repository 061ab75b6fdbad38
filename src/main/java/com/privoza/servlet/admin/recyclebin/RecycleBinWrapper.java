/*
 * Carries out recycle-bin work against the UoiEngine and the asset services: listing deleted
 * assets (all of them, filtered by a name or id search, or one page at a time), purging them and
 * restoring them. Methods that call the engine borrow a ConnectionObj from ConnectionMgr and
 * release it in a finally block using the context's session id. Purge and undelete both build
 * their request through createEngineEventObj and return the engine's error code instead of
 * throwing. The listing methods map each Asset to a DeletedUoiInfo, marking the content state
 * "FULL" when the asset's state is "DELETED" and "PARTIAL" otherwise.
 */
package com.privoza.servlet.admin.recyclebin;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetDeleteCriteria;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.admin.services.AssetAdminServices;
import com.eldanex.asset.services.AssetDataLoadRequest;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.asset.services.RetrieveAssetsCriteria;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.search.Search;
import com.eldanex.search.SearchCondition;
import com.eldanex.search.SearchConstants;
import com.eldanex.search.SearchPagedResult;
import com.eldanex.search.SearchScalarCondition;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserIdentifier;
import com.eldanex.user.services.UserServices;
import com.privoza.servlet.admin.common.DefaultThumbnail;
import com.privoza.servlet.admin.common.DispatcherServlet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.uoi.engine.DeletedUoiInfo;
import ttsg_teams.uoi.engine.UoiEngine;
import ttsg_teams.uoi.engine.UoiManagement;

/**
 * Class that will call the TEAMS engine to perform recycle bin activities. 
 * 
 *
 */
public class RecycleBinWrapper {
	private static final Log log = LogFactory.getLog(RecycleBinWrapper.class);

	/**
	 * Retrieve the list of deleted uoi's that are in the Recycle Bin
	 * 
	 * @param ctx
	 *            TeamsSecurityContext object
	 * @return An array of DeletedUoiInfo objects
	 * @exception TeamsException
	 * @exception BaseTeamsException
	 */

	public DeletedUoiInfo[] retrieveDeletedAssets(TSecCtx ctx)
			throws TeamsException, BaseTeamsException {
		ConnectionMgr ourMgr = ConnectionMgr.getInstance();
		UoiManagement results = null;
		// The connection is taken before the try block, so if getConnection itself throws there is
		// nothing to release.
		ConnectionObj conn = ConnectionMgr.getConnection(
				"ttsg_teams.uoi.engine.UoiEngine", ctx);
		DeletedUoiInfo[] deletedAssets = null;
		try {
			// The engine's error code is only written to the debug log; the list is read from the
			// same result object below.
			results = ((UoiEngine) conn.getEngine()).listDeletedUois();
			if (log.isDebugEnabled()) {
				log.debug("retrieveDeletedAssets - result code is "
						+ results.getErrorCode());
			}

			deletedAssets = results.getUoiList();
			// Deleter ids are rewritten to login names in place, while the connection is still
			// held, so callers receive login names.
			replaceUserIdsWithLoginIds(deletedAssets, ctx);

		} finally {
			if (conn != null) {
				ourMgr.releaseConnection(conn, ctx.getSessionId());
			}
		}

		return deletedAssets;
	}
	
	/**
	 * Retrieve a filtered based on search criteria list of deleted uoi's that are in the Recycle Bin
	 * 
	 * @param ctx
	 *            TeamsSecurityContext object
	 * @return An array of filtered DeletedUoiInfo objects
	 * @exception TeamsException
	 * @exception BaseTeamsException
	 */

	public DeletedUoiInfo[] retrieveDeletedAssets(TSecCtx ctx,String criteria,
			String searchValue, SecuritySession session)
			throws TeamsException, BaseTeamsException {
		ArrayList conditionList = new ArrayList();
		ConnectionMgr ourMgr = ConnectionMgr.getInstance();
		ConnectionObj conn = ConnectionMgr.getConnection(
				"ttsg_teams.uoi.engine.UoiEngine", ctx);
		DeletedUoiInfo[] deletedAssets = null;
		SearchScalarCondition condition1 = null;
		SearchScalarCondition condition2 = null;
		Search search = new Search();

		try {

			// criteria must be non-null and equal SEARCH_CRITERIA[0] (exact match, searches asset
			// name) or SEARCH_CRITERIA[1] (case-insensitive, searches asset id); any other value
			// leaves both conditions null for the steps below.
			if (criteria.equals(DispatcherServlet.SEARCH_CRITERIA[0])){
				condition1 = new SearchScalarCondition(
						MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_STATUS,
						SearchConstants.OPERATOR_ID__CHAR_CONTAINS,
						"DEL");
				condition2 = new SearchScalarCondition(
						MetadataFieldConstants.METADATA_FIELD_ID__ASSET_NAME,
							SearchConstants.OPERATOR_ID__CHAR_CONTAINS,
							searchValue);	
			}else{
				if (criteria.equalsIgnoreCase(DispatcherServlet.SEARCH_CRITERIA[1])){
					condition1 = new SearchScalarCondition(
							MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_STATUS,
							SearchConstants.OPERATOR_ID__CHAR_CONTAINS,
							"DEL");
					condition2 = new SearchScalarCondition(
							MetadataFieldConstants.METADATA_FIELD_ID__ASSET_ID,
								SearchConstants.OPERATOR_ID__CHAR_CONTAINS,
								searchValue);
				}
			}
			// Both conditions are joined with "and", so a hit needs a content status containing
			// "DEL" and a name or id containing searchValue.
			condition1.setRelationalOperator("and");
			condition2.setRelationalOperator("and");
			conditionList.add(condition1);
			conditionList.add(condition2);
			search.addConditions(conditionList);
			search.setPluginId(SearchConstants.DATABASE_SEARCH_PLUGIN_ID);
			// The search runs through the database plugin under the caller's SecuritySession and
			// yields only asset ids, which are then loaded in full.
			SearchPagedResult  searchPagedResult = AssetSearchServices
			.getInstance().runPagedAssetSearch(search, 0, 0, session);
		    List assetIdList = searchPagedResult.getAssetIdList();
			AssetIdentifier[] assetIds = new AssetIdentifier[0];			
			// The cast holds only if every element of the search's id list is an AssetIdentifier.
			assetIds = (AssetIdentifier[]) assetIdList.toArray(new AssetIdentifier[0]);
			
		
			RetrieveAssetsCriteria criteria1 = new RetrieveAssetsCriteria(assetIds);
			AssetDataLoadRequest dataLoadRequest = new AssetDataLoadRequest();
			Asset[] assets =AssetServices.getInstance().retrieveAssets(criteria1, dataLoadRequest,
					session);
	
			deletedAssets = null;
			// The array is sized by the number of ids found, and a slot stays null wherever
			// retrieveAssets returned a null asset, so callers must allow null entries.
			deletedAssets = new DeletedUoiInfo[assetIdList.size()];

			for (int i = 0; i < assets.length; i++){

				Asset asset =  assets[i];
	
				if (asset != null){
					String name = assets[i].getName();
					String uoId = assets[i].getAssetId().asString();
					// This listing reports the creation date, whereas the paged listing reports
					// the deletion state's last update date.
					String date =  assets[i].getDateCreated().toString();
					String contentType = assets[i].getContentType();
					String deletedBy = assets[i].getDeletionStateUserName();
					String contentState;
					// The comparison ignores case, so "Deleted" or "deleted" also give "FULL";
					// every other state gives "PARTIAL".
					if (assets[i].getContentState().equalsIgnoreCase("DELETED")){
						contentState = "FULL";
					}else{
						contentState = "PARTIAL";
					}
				
					
					deletedAssets[i] = new DeletedUoiInfo(uoId, name, date, contentType, deletedBy,null, contentState);
				}
			}
		} finally {
			if (conn != null) {
				ourMgr.releaseConnection(conn, ctx.getSessionId());
			}
		}

		return deletedAssets;
	}

	public DeletedUoiInfo[] retrieveDeletedPagedAssets(int pageNumber,int pageSize,  TSecCtx ctx, AssetDeleteCriteria assetDeleteCriteria, SecuritySession session)
			throws TeamsException, BaseTeamsException {
		List<Asset> assets = null;
        // The caller's page number is zero-based and the admin service expects it one-based, so
        // page 0 is requested as page 1.
        pageNumber = pageNumber + 1;
		assets = AssetAdminServices.getInstance().retrieveDeletedPagedAssets(assetDeleteCriteria, session , pageNumber, pageSize);
		// Declared outside the loop, but every non-null asset sets it in one of the two branches,
		// so no URL carries over from a previous asset.
		String thumbnailContentURL = null;
		// The array matches the list size, and null assets leave null slots.
		DeletedUoiInfo[] deletedAssets = new DeletedUoiInfo[assets.size()];

		for (int i = 0; i < assets.size(); i++) {
			Asset asset = assets.get(i);

			if (asset != null) {
				String name = asset.getName();
				String uoId = asset.getAssetId().asString();
				// The deletion date can be absent, so null is stored instead of calling toString
				// on it.
				String lastUpdateDate = 
					(asset.getDeletionStateLastUpdateDate()!= null) ?  
						asset.getDeletionStateLastUpdateDate().toString():null;
				String contentType = asset.getContentType();
				String deletedBy = asset.getDeletionStateUserName();
				if(asset.getThumbnailContentId() != null){
	                // For assets that have thumbnail content, the URL points at GetAssetContent
	                // and carries the caller's user id, message digest and session id; assets
	                // without one get a default image chosen by content type and data type.
	                thumbnailContentURL = "/content/GetAssetContent.do?uoi_id="
	                    + asset.getAssetId().asString()
	                    + "&content_kind=thumbnail&user_id="
	                    + session.getUserId()
	                    + "&security_digest="
	                    + session.getMessageDigest()
	                    + "&session_id="
	                    + session.getId();
	            }
	            else{
	                thumbnailContentURL = DefaultThumbnail.getThumbnailUrl(
	                        asset.getContentType(), asset.getDataType());
	            }
	            
				String contentState;
				if (asset.getContentState().equalsIgnoreCase("DELETED")) {
					contentState = "FULL";
				} else {
					contentState = "PARTIAL";
				}

				deletedAssets[i] = new DeletedUoiInfo(uoId, name,
						lastUpdateDate, contentType, deletedBy,null, contentState,thumbnailContentURL);
			}
		}

		return  deletedAssets;
	}
	 
	/**
	 * Remove the supplied assets from the Recycle Bin. 
	 * 
	 * @param ctx
	 *            TeamsSecurityContext object
	 * @param assetsToPurge
	 *            The DeletedUoiInfo array to remove from the recycle bin
	 * @throws TeamsException
	 * @return int error status
	 */

	public int purgeAssets(TSecCtx ctx, DeletedUoiInfo[] assetsToPurge,
			boolean assetsDeletedByOtherUser, SecuritySession securitySession)
			throws TeamsException {
		// The session id is read up front so the finally block can release the connection with it.
		int sessionId = ctx.getSessionId();
		UoiManagement results = null;
		UoiManagement manageObject = createEngineEventObj(ctx, assetsToPurge);
		// The override for assets locked by other users is set only for non-administrators who
		// hold the cross-user right; in every other case the UoiManagement keeps its default.
		if(!securitySession.isSystemAdministrator() && assetsDeletedByOtherUser){
			manageObject.setAllowOperationsOnAssetsLockedByOtherUsers(assetsDeletedByOtherUser);
		}
		
		ConnectionMgr ourMgr = ConnectionMgr.getInstance();
		ConnectionObj conn = ConnectionMgr.getConnection(
				"ttsg_teams.uoi.engine.UoiEngine", ctx);
		try {
			// The purge runs inside try so the connection is returned even if the engine throws;
			// the result is read only after release.
			results = ((UoiEngine) conn.getEngine()).purgeUois(manageObject);
		} finally {
			if (conn != null) {
				ourMgr.releaseConnection(conn, sessionId);
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("purgeAssets - result code from PURGE is "
					+ results.getErrorCode());
		}
		// PurgeAction treats any non-zero code as a failure and wraps it in a TeamsException.
		return results.getErrorCode();

	}

	/**
	 * Restore the supplied assets from the Recycle Bin. 
	 * 
	 * @param ctx
	 *            TeamsSecurityContext object
	 * @param assetsToUndelete
	 *            The DeletedUoiInfo array to restore from the recycle bin
	 * @throws TeamsException
	 * @return int error status
	 */

	public int unDeleteAssets(TSecCtx ctx, DeletedUoiInfo[] assetsToUndelete,
			boolean assetsDeletedByOtherUser, SecuritySession securitySession)
			throws TeamsException {
		int sessionId = ctx.getSessionId();
		UoiManagement results = null;
		UoiManagement manageObject = createEngineEventObj(ctx, assetsToUndelete);
		// Same permission rule as purgeAssets: the cross-user override is applied only when the
		// caller is not a system administrator.
		if(!securitySession.isSystemAdministrator() && assetsDeletedByOtherUser){
			manageObject.setAllowOperationsOnAssetsLockedByOtherUsers(assetsDeletedByOtherUser);
		}
		
		ConnectionMgr ourMgr = ConnectionMgr.getInstance();
		ConnectionObj conn = ConnectionMgr.getConnection(
				"ttsg_teams.uoi.engine.UoiEngine", ctx);
		try {
			// Restores the listed UOIs; the connection is released in finally whatever the
			// outcome.
			results = ((UoiEngine) conn.getEngine()).undeleteUois(manageObject);
		} finally {
			if (conn != null) {
				ourMgr.releaseConnection(conn, sessionId);
			}
		}
		if (log.isDebugEnabled()) {
			log
					.debug("unDeleteAssets - result code from Undelete is "
							+ results.getErrorCode());
		}
		// Callers decide what a non-zero code means; nothing here throws on it.
		return results.getErrorCode();

	}

	/**
	 * Create and return a populated UoiManagement object
	 * 
	 * @param ctx
	 *            TeamsSecurityContext object
	 * @param assets
	 *            The DeletedUoiInfo array to put into the UoiManagement
	 * @return UoiManagement object
	 */
	private UoiManagement createEngineEventObj(TSecCtx ctx, DeletedUoiInfo[] assets) {
		UoiManagement manageObject = new UoiManagement();
		// The acting user is taken from the security context, not from the assets being processed.
		String userName = ctx.getUserId();
		if (log.isDebugEnabled()) {
			log.debug("createEngineEventObj - userName is  " + userName);
		}
		manageObject.setUserId(userName);
		// The caller's array is passed in as given, so the engine receives exactly the entries the
		// action built.
		manageObject.setUoiList(assets);
		return manageObject;
	}

	/**
	 * Replaces user ids with user login names
	 * 
	 * @param deletedUois
	 *            Array of DeletedUoiInfo objects
	 */
	private void replaceUserIdsWithLoginIds(DeletedUoiInfo[] deletedUois,
			TSecCtx ctx) throws BaseTeamsException {
		log.trace(">>replaceUserIdsWithLoginIds()");

		if (deletedUois != null && deletedUois.length > 0) {
			// Sized to the array with load factor 1.0, so the set never needs to grow while the
			// deleter ids are added.
			HashSet userIdSet = new HashSet(deletedUois.length, 1.00F);
			for (int i = 0; i < deletedUois.length; i++) {
				userIdSet.add(new UserIdentifier(deletedUois[i].getDeletedBy()));
			}

			UserIdentifier[] userIds = (UserIdentifier[]) userIdSet
					.toArray(new UserIdentifier[userIdSet.size()]);

			// Users are fetched in one batch rather than once per asset, under a SecuritySession
			// built from the same context.
			TeamsUser[] users = UserServices.getInstance()
					.retrieveTeamsUsers(userIds, new SecuritySession(ctx));

			log.debug("User info retrieved");
			if (users != null) {
				HashMap userMap = new HashMap(users.length, 1.00F);

				for (int idx = 0; idx < users.length; idx++) {
					// Keyed by the user id string so it can be looked up directly with each
					// asset's getDeletedBy value.
					userMap.put(users[idx].getUserId().asString(), users[idx]);
				}

				for (int i = 0; i < deletedUois.length; i++) {
					TeamsUser user = (TeamsUser) userMap.get(deletedUois[i]
							.getDeletedBy());
					// A deleter id with no matching user is left as the raw id, and a warning is
					// logged instead of failing the listing.
					if (user == null) {
						if (log.isWarnEnabled()) {
							log.warn("No user found for user id "
									+ deletedUois[i].getDeletedBy());
						}
					}else{
						deletedUois[i].setDeletedBy(user.getLoginName());
					}

				}

			} else {
				// A null user array fails the whole listing, whereas a single unmatched user only
				// triggers a warning.
				throw new BaseTeamsException("message.error.admin.invaliduser",
						"No user information retrieved");
			}
		}

		log.trace("<<replaceUserIdsWithLoginIds()");
	}
}
