/*
 * Lists, searches, pages, purges and restores deleted assets for the recycle bin admin pages.
 * Engine operations borrow a UoiEngine connection from ConnectionMgr and release it in a finally
 * block under the context's session id. Search and paged retrieval instead go through the asset
 * services and turn each Asset into a DeletedUoiInfo, mapping a content state of "DELETED" to
 * "FULL" and any other state to "PARTIAL". Purge and undelete build their request with
 * createEngineEventObj and return the engine's numeric result code.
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

public class RecycleBinWrapper 
{
    private static final Log log = LogFactory.getLog(RecycleBinWrapper.class);
    
	/**
	 * Lists every deleted item the engine reports, then replaces each deletedBy user id with that
	 * user's login name. If the engine reports no list, the null passes through the replacement
	 * step unchanged and is returned.
	 */
	public DeletedUoiInfo[] retrieveDeletedAssets(TSecCtx ctx)
		throws TeamsException, BaseTeamsException
	{
		DeletedUoiInfo[] deletedAssets = null;
		// The connection is taken before the try block so that the finally clause can release it
		// however the engine calls end.
		ConnectionObj conn = ConnectionMgr.getInstance().getConnection("ttsg_teams.uoi.engine.UoiEngine", ctx);	

		try 
		{
			UoiEngine engine = (UoiEngine) conn.getEngine();		
			UoiManagement results = engine.listDeletedUois();
			if (log.isDebugEnabled())
				log.debug("retrieveDeletedAssets - result code is "+ results.getErrorCode());
			deletedAssets = results.getUoiList();
			replaceUserIdsWithLoginIds(deletedAssets, ctx);			
		} 
		finally
		{
			if (conn != null) 
				ConnectionMgr.getInstance().releaseConnection(conn, ctx.getSessionId());
		}
		return deletedAssets;
	}
	
	/**
	 * Searches deleted assets by asset name or asset id, depending on the criteria.
	 */
	public DeletedUoiInfo[] retrieveDeletedAssets(TSecCtx ctx, String criteria, String searchValue, SecuritySession session)
		throws TeamsException, BaseTeamsException
	{
		DeletedUoiInfo[] deletedAssets = null;
		ArrayList<SearchCondition> conditionList = new ArrayList<SearchCondition>();
		ConnectionObj conn = ConnectionMgr.getInstance().getConnection("ttsg_teams.uoi.engine.UoiEngine", ctx);	
		SearchScalarCondition condition1 = null;
		SearchScalarCondition condition2 = null;

		Search search = new Search();
		
		try {
			// SEARCH_CRITERIA[0] selects a search by asset name, compared case-sensitively, and
			// SEARCH_CRITERIA[1] selects a search by asset id, compared ignoring case. Each pairs
			// a content-status condition containing "DEL" with the user's value.
			if (criteria.equals(DispatcherServlet.SEARCH_CRITERIA[0]))
			{
				condition1 = new SearchScalarCondition(MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_STATUS, 
						SearchConstants.OPERATOR_ID__CHAR_CONTAINS, "DEL");
				condition2 = new SearchScalarCondition (MetadataFieldConstants.METADATA_FIELD_ID__ASSET_NAME,
						SearchConstants.OPERATOR_ID__CHAR_CONTAINS, searchValue);	
			}
				
			else if (criteria.equalsIgnoreCase(DispatcherServlet.SEARCH_CRITERIA[1]))
			{
				condition1 = new SearchScalarCondition(MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_STATUS, 
						SearchConstants.OPERATOR_ID__CHAR_CONTAINS, "DEL");
				condition2 = new SearchScalarCondition (MetadataFieldConstants.METADATA_FIELD_ID__ASSET_ID,
						SearchConstants.OPERATOR_ID__CHAR_CONTAINS, searchValue);						
			}

			// Joining both conditions with "and" restricts matches to assets whose status contains
			// "DEL" and whose name or id contains searchValue.
			condition1.setRelationalOperator("and");
			condition2.setRelationalOperator("and");
			conditionList.add(condition1);
			conditionList.add(condition2);
			search.addConditions(conditionList);
			
			search.setPluginId(SearchConstants.DATABASE_SEARCH_PLUGIN_ID);			

			final SearchPagedResult searchPagedResult = 
					AssetSearchServices.getInstance().runPagedAssetSearch(search, 0L, 0L, session);
			final List<AssetIdentifier> assetIdList = searchPagedResult.getAssetIdList();	
			AssetIdentifier[] assetIds = assetIdList.toArray(new AssetIdentifier[0]);
			final RetrieveAssetsCriteria criteria1 = new RetrieveAssetsCriteria(assetIds);
			AssetDataLoadRequest dataLoadRequest = new AssetDataLoadRequest();
			Asset[] assets = 
					AssetServices.getInstance().retrieveAssets(criteria1, dataLoadRequest, session);
			// The result is sized from the search's id list; any null entry in assets leaves its
			// slot null.
			deletedAssets = new DeletedUoiInfo[assetIdList.size()];
			
			for (int i=0; i < assets.length; i++)
			{
				Asset asset = assets[i];

				if (asset !=null)
				{
					String name = assets[i].getName();
					String uoId = assets[i].getAssetId().asString();
					// This method reports the asset's creation date, while the paged method
					// reports the last content-state update date.
					String date = assets[i].getDateCreated().toString();
					String contentType = assets[i].getContentType();
					String deletedBy = assets[i].getContentStateUserName();	
					String contentState;
		        	// The comparison ignores case, so a state of "deleted" also gives "FULL";
		        	// every other state, including null-free values such as "MARKED", gives
		        	// "PARTIAL".
		        	if (assets[i].getContentState().equalsIgnoreCase("DELETED"))
		        		contentState = "FULL";
		        	else
		        		contentState = "PARTIAL";
		        	deletedAssets[i] = new DeletedUoiInfo(uoId, name, date, contentType, deletedBy, null, contentState);
				}
			}

		} finally {
			if (conn != null) 
				ConnectionMgr.getInstance().releaseConnection(conn, ctx.getSessionId());
		}
		return deletedAssets;
	}
	
	/**
	 * Retrieves one page of deleted assets; pageNumber is zero-based.
	 */
	public DeletedUoiInfo[] retrieveDeletedPagedAssets (int pageNumber, int pageSize, TSecCtx ctx, AssetDeleteCriteria assetDeleteCriteria,
				SecuritySession session)
		throws TeamsException, BaseTeamsException
	{
		DeletedUoiInfo[] deletedAssets = null;

		// Converts the caller's zero-based page to the service's one-based numbering, so page 0
		// requests page 1.
		pageNumber +=1;
		List<Asset> assets = AssetAdminServices.getInstance().retrieveDeletedPagedAssets(assetDeleteCriteria, session, pageNumber, pageSize);

		// The array matches the list size, and null list entries leave null slots.
		deletedAssets = new DeletedUoiInfo[assets.size()];
		
		for (int i=0; i < assets.size(); i++)
		{
			Asset asset = assets.get(i);

			if (asset !=null)
			{
				String name = asset.getName();
				String uoId = asset.getAssetId().asString();
				// The date stays null when the asset has no last content-state update date,
				// avoiding a toString on null.
				String lastUpdateDate =  (asset.getContentStateLastUpdateDate()!=null) ? asset.getContentStateLastUpdateDate().toString() : null;
				String contentType = asset.getContentType();
				String deletedBy = asset.getContentStateUserName();	
				String contentState;
	        	if (asset.getContentState().equalsIgnoreCase("DELETED"))
	        		contentState = "FULL";
	        	else
	        		contentState = "PARTIAL";
	        	deletedAssets[i] = new DeletedUoiInfo(uoId, name, lastUpdateDate, contentType, deletedBy, null, contentState);
			}
		}
		return deletedAssets;
	}
	
	/**
	 * Purges the given deleted assets and returns the engine's result code.
	 */
	public int purgeAssets(TSecCtx ctx, DeletedUoiInfo[] assetsToPurge, boolean assetsDeletedByOtherUser, SecuritySession securitySession)
		throws TeamsException
	{		
	    // The session id is read before the connection is taken so that the release in finally
	    // uses the same id.
	    int sessionId = ctx.getSessionId();
		UoiManagement result = null;
		UoiManagement manageObject = createEngineEventObj(ctx, assetsToPurge);		

		// The override is set only for a non-administrator who asked to act on assets deleted by
		// others. For a system administrator the flag is left untouched; for example, an
		// administrator passing true gets no call here.
		if (!securitySession.isSystemAdministrator() && assetsDeletedByOtherUser)
			manageObject.setAllowOperationsOnAssetsLockedByOtherUsers(assetsDeletedByOtherUser);
		
		ConnectionObj conn = ConnectionMgr.getInstance().getConnection("ttsg_teams.uoi.engine.UoiEngine", ctx);	

		try 
		{
			UoiEngine engine = (UoiEngine) conn.getEngine();		
			result = engine.purgeUois(manageObject);			
		} 
		finally
		{
			if (conn != null) 
				ConnectionMgr.getInstance().releaseConnection(conn, sessionId);
		}
		
		if (log.isDebugEnabled())
			log.debug("purgeAssets - result code from PURGE is "+ result.getErrorCode());
		
		// The engine's error code is returned unchanged for the caller to interpret.
		return result.getErrorCode();
	}

	/**
	 * Restores the given deleted assets and returns the engine's result code.
	 */
	public int unDeleteAssets(TSecCtx ctx, DeletedUoiInfo[] assetsToUndelete, boolean assetsDeletedByOtherUser, SecuritySession securitySession)
		throws TeamsException
	{
		// Follows the same steps as purgeAssets, including the override rule for
		// non-administrators, but calls undeleteUois.
		int sessionId = ctx.getSessionId();
		UoiManagement result = null;		
		UoiManagement manageObject = createEngineEventObj(ctx, assetsToUndelete);

		if (!securitySession.isSystemAdministrator() && assetsDeletedByOtherUser)
			manageObject.setAllowOperationsOnAssetsLockedByOtherUsers(assetsDeletedByOtherUser);
		
		ConnectionObj conn = ConnectionMgr.getInstance().getConnection("ttsg_teams.uoi.engine.UoiEngine", ctx);	

		try 
		{
			UoiEngine engine = (UoiEngine) conn.getEngine();		
			result = engine.undeleteUois(manageObject);	
		} 
		finally
		{
			if (conn != null) 
				ConnectionMgr.getInstance().releaseConnection(conn, sessionId);
		}

		if (log.isDebugEnabled())
			log.debug("unDeleteAssets - result code from Undelete is "+ result.getErrorCode());
		
		return result.getErrorCode();
	}

    /**
     * Constructs the UoiManagement object
     * @param ctx Indicates the session with user information.
     * @param assets Indicates an array of Deleted Uoi Info.
     * @return UoiManagement The object to be executed by UoiEngine's purgeUois() or undeleteUois().
     */    
	private UoiManagement createEngineEventObj(TSecCtx ctx, DeletedUoiInfo[] assets) 
	{
		// Stamps the request with the user id from the context and attaches the caller's asset
		// array.
		UoiManagement manageObject = new UoiManagement();
        String userName = ctx.getUserId();
        
        if(log.isDebugEnabled())
            log.debug("createEngineEventObj - userName is  "+ userName);
        
        manageObject.setUserId(userName);
        manageObject.setUoiList(assets);        
        return manageObject;
	}
	
	/**
	 * Replaces the userId field in the deleted asset info so that it contains the loginName of the user instead, for better
	 * display.
	 */
	private void replaceUserIdsWithLoginIds(DeletedUoiInfo[] deletedUois, TSecCtx ctx) 
		throws BaseTeamsException
	{
		log.trace(">>replaceUserIdsWithLoginIds()");
		// A null or empty array skips the user lookup entirely.
		if (deletedUois != null && deletedUois.length > 0)
		{
			// The set removes duplicate ids so each user is requested once; for example, three
			// items deleted by two users send two ids in a single call.
			HashSet userIdSet = new HashSet(deletedUois.length, 1.0f);
	
			for (int i = 0; i < deletedUois.length; i++)
			{
				userIdSet.add(new UserIdentifier(deletedUois[i].getDeletedBy()));
			}

			UserIdentifier[] userIds = 
				(UserIdentifier[])userIdSet.toArray(new UserIdentifier[userIdSet.size()]); 
			// get user data
			TeamsUser[] users =	UserServices.getInstance().retrieveTeamsUsers (userIds, new SecuritySession(ctx));
			log.debug("User info retrieved");

			// A null result from the user service raises an error, while an empty array only
			// leaves every entry unchanged with a warning for each.
			if (users == null)
				throw new BaseTeamsException("message.error.admin.invaliduser","No user information retrieved");
			else 
			{
				HashMap userMap = new HashMap(users.length, 1.0f);
				for (int idx = 0; idx < users.length; idx++)
				{
					// Keys are the user id strings, so they can be matched directly against the
					// getDeletedBy values.
					userMap.put(users[idx].getUserId().asString(), users[idx]);
				}

				for (int i = 0; i < deletedUois.length; i++)
				{
					TeamsUser user = (TeamsUser)userMap.get(deletedUois[i].getDeletedBy());
					// An id with no matching user keeps its raw value and is logged at warn level.
					if (user == null)
					{
						if (log.isWarnEnabled())
							log.warn("No user found for user id " + deletedUois[i].getDeletedBy());
					}
					else
						deletedUois[i].setDeletedBy(user.getLoginName());
				}
				
			}
		}
		log.trace("<<replaceUserIdsWithLoginIds()");
	}
}
