/*
 * Builds lists of locked assets for the lock-release admin pages, as LockedUoi entries held in an
 * AssetLockCollection. One path runs SQL directly: retrieveLocks picks an admin or per-user query
 * by the caller's role, createResultObjects turns each row into content and metadata lock entries,
 * and replaceUserIdsWithLoginIds swaps raw owner ids for login names in one bulk user lookup. The
 * paged and count methods instead ask AssetAdminServices for Asset objects and totals, using a
 * SecuritySession built from the context given to the constructor. In the paged methods each asset
 * maps to at most one entry, even when both its content and metadata are locked.
 */
package com.privoza.servlet.admin.locks;

import com.eldanex.asset.Asset;
import com.eldanex.asset.admin.services.AssetAdminServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserIdentifier;
import com.eldanex.user.services.UserServices;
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

/**
 * ReleaseLocksWrapper is the main class to call the retrieve Locks functions and
 * stores the result in an AssetLockCollection
 */

public class ReleaseLocksWrapper
{
	private static final Log log = LogFactory.getLog( ReleaseLocksWrapper.class );

	//Stores the Security Context for the System Admin or Normal User
	TSecCtx secCtx = null;

	//Error code for no locks found
	public static final int NO_LOCKS_CODE = 458788;

	/**
	 * Returns every row whose content or metadata is locked, leaving out rows whose content is
	 * marked DELETED or SEL_DEL; it binds no parameters.
	 */
	public static final String LOCKS_QUERY_FOR_ADMIN = "select /*+ index (UOIS UOI_CONTENT_METADATA_STATE_I)*/ UOI_ID, NAME, " +
	" METADATA_STATE, METADATA_STATE_DT, METADATA_STATE_USER_ID, " +
	"CONTENT_STATE, CONTENT_STATE_DT, CONTENT_STATE_USER_ID from uois where (content_state='LOCKED' or METADATA_STATE='LOCKED') " +
	"and (content_state <> 'DELETED' and content_state <> 'SEL_DEL')";

	 /**
	  * Joins the access control view on the single user id parameter; a content lock is returned
	  * only where that user has content edit permission, while a metadata lock is returned
	  * whatever that flag says. Column order matches the admin query, so createResultObjects reads
	  * both the same way.
	  */
	 public static final String LOCKS_QUERY = "select /*+ index (UOIS UOI_CONTENT_METADATA_STATE_I)*/ u.UOI_ID, NAME, " +
	" METADATA_STATE, METADATA_STATE_DT, METADATA_STATE_USER_ID, " +
	"CONTENT_STATE, CONTENT_STATE_DT, CONTENT_STATE_USER_ID\nfrom uois u, asset_access_control_view av\n" +
	"where ((content_state='LOCKED' and content_edit_perm = 'Y') or METADATA_STATE='LOCKED') " +
	"and (content_state <> 'DELETED' and content_state <> 'SEL_DEL')\nand av.uoi_id = u.uoi_id and av.user_id = ?";

	 /**
     * Constructor taking the security context used to get all locks from the database either
     * for the admin user or the individual user.
     * @param	secCtx	Security Context of the current user.
     */
	public ReleaseLocksWrapper(TSecCtx secCtx)
	{
		// Kept for the paged and count methods; retrieveLocks uses the context passed to it
		// instead.
		this.secCtx = secCtx;
	}

	/**
     * <p>retrieveLocks</p>
     * This function checks if the user is a system administrator and calls
     * different query accordingly.
     *
     * @param 	secCtx TSecCtx
     * @return AssetLockCollection containing all the locks.
     * @throws TeamsException
     * @throws SQLException
     */
	public AssetLockCollection retrieveLocks (TSecCtx secCtx)
	throws TeamsException, SQLException
	{
		AssetLockCollection result=null;
		DBAccess dba = new DBAccess();
		PreparedStatement ps = null;
		ResultSet rs = null;

		try
		{
			// System administrators get all locks; everyone else goes through the
			// access-controlled query bound to their own user id.
			if(secCtx.isSystemAdministrator())
			{
				log.debug("Using system admin query");
				ps = dba.connect().prepareStatement(LOCKS_QUERY_FOR_ADMIN);
				if(log.isDebugEnabled()){
					log.debug("Running query " + LOCKS_QUERY_FOR_ADMIN);
				}
			}
			else
			{
				log.debug("Using non-sysmtem admin query");
				ps = dba.connect().prepareStatement(LOCKS_QUERY);	
				if(log.isDebugEnabled()){
					log.debug("Running query " + LOCKS_QUERY);
					log.debug("Setting user id param to " + secCtx.getUserId());
				}
				ps.setString(1, secCtx.getUserId());
			}

			rs = ps.executeQuery();
			log.debug("Query complete.");
			// The result set is read in full here, before the finally block closes it.
			result = createResultObjects(rs, secCtx);
		}
		catch (SQLException sexp)
		{
			log.error("SQLException Caught in ReleaseLocksWrapper" + sexp.getMessage(), sexp);
			throw sexp;
		}
		catch(BaseTeamsException bte)
		{
			LogUtils.logException(bte);
			// Failures from the owner lookup are logged and rethrown wrapped as TeamsException,
			// matching the declared exceptions.
			throw new TeamsException(bte);
		}
		finally
		{
			// Released in reverse order of opening: result set, then statement, then the
			// connection.
			if(rs != null){rs.close();rs=null;}
			if(ps != null){ps.close();ps=null;}
			dba.disconnect();
		}

		// A query with no rows gives a collection holding an empty array.
		return result;
	}


    /**
     * <p>retrievePagedLockedAssets </p>
     * <p> This method is called to retrieve one page of the list of locked assets. </p>
     */
	  public AssetLockCollection  retrievePagedLockedAssets (HttpServletRequest request, int pageIndex, int pageSize, int totalLockedAssetsAcrossPages) 
        throws BaseTeamsException   {
        
        log.debug(">>>retrievePagedLockedAssets");
        LockedUoi[] lockedUoiArray = null;
        AssetLockCollection lockCollection = new AssetLockCollection();

		SecuritySession session = new SecuritySession(secCtx);
		
		// The service applies the paging; this method only maps the page it returns.
		List<Asset> lockedAssetList = AssetAdminServices.getInstance().retrievePagedLockedAssets(session, pageIndex, pageSize);
      
        // A null page from the service gives a null result rather than an empty collection, so
        // callers have to check for it.
        if (lockedAssetList == null) {
            log.debug("<<<RetrieveLockedAssets. Null return.");
            return null;
        }

	    List<LockedUoi> lockedUoiList = new ArrayList<LockedUoi>();

		//Assets
		for (    Asset asset : lockedAssetList )
		{ 
			LockedUoi lockedUoi = new LockedUoi();
                	
			lockedUoi.setId(asset.getAssetId().toString());
			lockedUoi.setName(asset.getName());
         
			// An asset locked both ways becomes a single entry of type "CONTENT , METADATA", with
			// the content date and owner in the lock fields and the metadata date and owner in the
			// metadata fields. Single-type entries set the other pair to empty strings, and an
			// asset with neither state LOCKED is skipped.
			if( (asset.getContentState().equals("LOCKED")) && ((asset.getAssetState().equals("LOCKED"))) ) {
    
				lockedUoi.setLockType("CONTENT , METADATA");
				lockedUoi.setLockDate(asset.getContentStateLastUpdateDate().toString());
				lockedUoi.setMetadataLockDate(asset.getAssetStateLastUpdateDate().toString());
				lockedUoi.setLockOwner(asset.getContentStateUserName().toString());
				lockedUoi.setMetadataLockOwner(asset.getMetadataStateUserName().toString());
				lockedUoiList.add(lockedUoi);

			}
			else if( (asset.getContentState().equals("LOCKED"))) {

				lockedUoi.setLockType("CONTENT");
				lockedUoi.setLockDate(asset.getContentStateLastUpdateDate().toString());
				lockedUoi.setLockOwner(asset.getContentStateUserName().toString());
				lockedUoi.setMetadataLockDate("");
				lockedUoi.setMetadataLockOwner("");
				lockedUoiList.add(lockedUoi);

			}
			else if ((asset.getAssetState().equals("LOCKED"))){
                
				lockedUoi.setLockType("METADATA");
				lockedUoi.setLockDate("");
				lockedUoi.setMetadataLockDate(asset.getAssetStateLastUpdateDate().toString());
				lockedUoi.setLockOwner("");
				lockedUoi.setMetadataLockOwner(asset.getMetadataStateUserName().toString());
				lockedUoiList.add(lockedUoi);
    
			}

		}

		// The list is copied to an array because the collection stores LockedUoi[]; a page with no
		// locked assets gives an empty array.
		lockedUoiArray = new LockedUoi[lockedUoiList.size()];
		lockedUoiArray = (LockedUoi[])lockedUoiList.toArray(lockedUoiArray);
			
		lockCollection.setLockedAssets(lockedUoiArray);

		log.debug("<<<RetrieveAllLockedAssets");
		return lockCollection;

	}
	  /**
	   * Works like retrievePagedLockedAssets, but the page comes from the current-user service
	   * call and each lock type is kept only when the session user owns it; a null session user id
	   * keeps every lock.
	   */
	  public AssetLockCollection  retrievePagedLockedAssetsforCurrentUser (HttpServletRequest request, int pageIndex, int pageSize, int totalLockedAssetsAcrossPages) 
      throws BaseTeamsException  {
      
      log.debug(">>>retrievePagedLockedAssetsforCurrentUser");
      LockedUoi[] lockedUoiArray = null;
      AssetLockCollection lockCollection = new AssetLockCollection();

      SecuritySession session = new SecuritySession(secCtx);

      // If there is a user Id specified determine whether we have any locks belonging to the user
      UserIdentifier lockOwnerUserId = session.getUserId();
			
      List<Asset> lockedAssetList = AssetAdminServices.getInstance().retrieveCurrentUserPagedLockedAssets(session, pageIndex, pageSize);

      if (lockedAssetList == null) {
				log.debug("<<<retrievePagedLockedAssetsforCurrentUser. Null return.");
				return null;
			}

      List<LockedUoi> lockedUoiList = new ArrayList<LockedUoi>();

			
			//Assets
			for (    Asset asset : lockedAssetList )
			{ 
				LockedUoi lockedUoi = new LockedUoi();
          
				lockedUoi.setId(asset.getAssetId().toString());
				lockedUoi.setName(asset.getName());

					// Ownership is checked per lock type. For example, an asset whose content the
					// user locked but whose metadata another user locked fails this branch and
					// falls to the CONTENT branch below, showing only the user's own lock.
					if( (asset.getContentState().equals("LOCKED")) && ((asset.getAssetState().equals("LOCKED"))) 
							&& (lockOwnerUserId == null || (asset.getContentStateUserId().equalsId(lockOwnerUserId) && asset.getAssetStateUserId().equalsId(lockOwnerUserId))) ) {
              
						lockedUoi.setLockType("CONTENT , METADATA");
						lockedUoi.setLockDate(asset.getContentStateLastUpdateDate().toString());
						lockedUoi.setMetadataLockDate(asset.getAssetStateLastUpdateDate().toString());
						lockedUoi.setLockOwner(asset.getContentStateUserName().toString());
						lockedUoi.setMetadataLockOwner(asset.getMetadataStateUserName().toString());
						lockedUoiList.add(lockedUoi);

					}
					else if( (asset.getContentState().equals("LOCKED")) && (lockOwnerUserId == null || asset.getContentStateUserId().equalsId(lockOwnerUserId))) {

						lockedUoi.setLockType("CONTENT");
						lockedUoi.setLockDate(asset.getContentStateLastUpdateDate().toString());
						lockedUoi.setLockOwner(asset.getContentStateUserName().toString());
						lockedUoi.setMetadataLockDate("");
						lockedUoi.setMetadataLockOwner("");
						lockedUoiList.add(lockedUoi);

					}
					else if ((asset.getAssetState().equals("LOCKED")) && (lockOwnerUserId == null || asset.getAssetStateUserId().equalsId(lockOwnerUserId))){
						// Reached when content is not locked or is locked by another user, so the
						// content fields are set to empty strings.
						lockedUoi.setLockType("METADATA");
						lockedUoi.setMetadataLockDate(asset.getAssetStateLastUpdateDate().toString());
						lockedUoi.setMetadataLockOwner(asset.getMetadataStateUserName().toString());
						lockedUoi.setLockDate("");
						lockedUoi.setLockOwner("");
						lockedUoiList.add(lockedUoi);

					}

				}

				lockedUoiArray = new LockedUoi[lockedUoiList.size()];
				lockedUoiArray = (LockedUoi[])lockedUoiList.toArray(lockedUoiArray);
				lockCollection.setLockedAssets(lockedUoiArray);
				log.debug("<<<retrievePagedLockedAssetsforCurrentUser");
				return lockCollection;

	  }
	  
	  
	  /**
	   * Total for the paged admin view, counted by the service for the session built from the
	   * constructor's context.
	   */
	  public int   retrievePagedLockedAssetsCount (HttpServletRequest request) 
      throws BaseTeamsException {
	         
	      SecuritySession session = new SecuritySession(secCtx);
	      
			return ( AssetAdminServices.getInstance().retrieveLockedAssetsCount(session) );

	  }
	  
      /**
       * Matching total for the current user's locks, taken from the corresponding service call.
       */
      public int   retrievePagedLockedAssetsCountforCurrentUser (HttpServletRequest request) 
               throws BaseTeamsException {
                  
               SecuritySession session = new SecuritySession(secCtx);
                  
               return ( AssetAdminServices.getInstance().retrieveCurrentUserLockedAssetsCount(session) );

           }
	  

	/**
     * <p> createResultObjects</p>
     *
     *
     * @param   res		ResultSet to be iterated
     * @return	          AssetLockCollection containing all the data
     * @throws  SQLException
     *
     */
    private AssetLockCollection createResultObjects(ResultSet res, TSecCtx ctx)
    throws SQLException, BaseTeamsException
    {
    	// A null result set gives null rather than an empty collection.
    	if(res == null)
    		return null;

    	AssetLockCollection  lockCollection= new AssetLockCollection();
        ArrayList  lockedAssets = new ArrayList();
        // Gathers the raw owner ids of every entry so they can be resolved to login names in one
        // service call.
        HashSet userIdSet = new HashSet();

    	while (res.next())
    	{
    		LockedUoi  lockedAsset = new LockedUoi();
			lockedAsset.setId(res.getString("UOI_ID"));
			lockedAsset.setName(res.getString("NAME"));
			if(log.isDebugEnabled()){
				log.debug("createResultObjects: MetadataState is:" + res.getString(3));
			}
			// Rows come from the lock queries, so a row whose metadata is not locked is treated as
			// a content lock. A row locked both ways yields two entries: a CONTENT entry added
			// first, then the METADATA entry added below, each with only its own date and owner
			// set.
			if(res.getString("METADATA_STATE").equals("LOCKED")) {
				lockedAsset.setLockType("METADATA");
				lockedAsset.setMetadataLockDate(res.getString("METADATA_STATE_DT"));
				String metaUserId = res.getString("METADATA_STATE_USER_ID");
				lockedAsset.setMetadataLockOwner(metaUserId);
				userIdSet.add(new UserIdentifier(metaUserId));
				if(res.getString("CONTENT_STATE").equals("LOCKED")){
					LockedUoi contentLockedAsset = new LockedUoi();
					contentLockedAsset.setId(res.getString("UOI_ID"));
					contentLockedAsset.setName(res.getString("NAME"));
					contentLockedAsset.setLockType("CONTENT");
					contentLockedAsset.setLockDate(res.getString("CONTENT_STATE_DT"));
					String contentUserId = res.getString("CONTENT_STATE_USER_ID");
					contentLockedAsset.setLockOwner(contentUserId);
					userIdSet.add(new UserIdentifier(contentUserId));
					lockedAssets.add(contentLockedAsset);
				}
			}
			else
			{
				lockedAsset.setLockType("CONTENT");
				lockedAsset.setLockDate(res.getString("CONTENT_STATE_DT"));
				String contentUserId = res.getString("CONTENT_STATE_USER_ID");
				lockedAsset.setLockOwner(contentUserId);
				userIdSet.add(new UserIdentifier(contentUserId));
    		}
    		lockedAssets.add(lockedAsset);

    	}

        //Convert IDs to logins in bulk

        replaceUserIdsWithLoginIds(lockedAssets, userIdSet, ctx);

        if(log.isDebugEnabled()){
    		log.debug("Number of locked assets are: " + lockedAssets.size());
    	}
    	// Passing a presized array makes toArray return a LockedUoi[] directly.
    	lockCollection.setLockedAssets((LockedUoi[])lockedAssets.toArray(new LockedUoi[lockedAssets.size()]));

    	return lockCollection;
    }


    /**
     * Convert the user IDs for the owners of each lock in the specified list
     * of user locks to the corresponding user login IDs.
     *
     * @param lockedAssets List containing lock objects. These user IDs are
     * substituted with login IDs. If this parameter is empty,
     * there is no processing (and thus no error).
     * @param userIdSet Set containing all of the user IDs for which the
     * corresponding user login IDs should be retrieved
     * @param ctx Security context used to retrieve the user info
     * @throws BaseTeamsException Thrown if there is a problem retrieving
     * user info for the specified set of user IDs
     */
    private void replaceUserIdsWithLoginIds(ArrayList lockedAssets, Set userIdSet, TSecCtx ctx)
        throws BaseTeamsException
    {
    	final String methodName = "replaceUserIdsWithLoginIds()";
	
    	log.trace(">>" + methodName);
	
    	// With an empty list no user lookup is made and nothing is thrown.
    	if (lockedAssets.size() > 0)
        {
            UserIdentifier[] userIds =
            (UserIdentifier[])userIdSet.toArray(new UserIdentifier[userIdSet.size()]);
	    
            // All owner ids go to the user service in one call rather than one lookup per lock.
            TeamsUser[] users =
            UserServices.getInstance().retrieveTeamsUsers(userIds, new SecuritySession(ctx));
	    
            log.debug("User info retrieved");
	    
            // A null reply counts as failure, while a reply that lacks some users is handled below
            // by keeping the raw id.
            if (users == null)
            {
                throw new BaseTeamsException("message.error.admin.invaliduser", "No user information retrieved");
            }
            //Create a hash map so that we can quickly lookup user IDs
            HashMap userMap = new HashMap(users.length, 1);
	    
            // Keys are the users' id strings, which match the raw id strings stored on each lock;
            // a capacity equal to the user count with load factor 1 lets every entry fit without
            // resizing.
            for (int idx = 0; idx < users.length; idx++)
            {
                userMap.put(users[idx].getUserId().asString(), users[idx]);
            }
	    
            Iterator assets = lockedAssets.iterator();
	    
            while (assets.hasNext())
            {
                LockedUoi lock = (LockedUoi)assets.next();
		
                // Both owner fields of every entry are looked up; an owner with no matching user
                // keeps its raw value and a warning is logged.
                String contentUserId = lock.getLockOwner();
                TeamsUser contentUser = (TeamsUser)userMap.get(contentUserId);
                String metadataUserId = lock.getMetadataLockOwner();
                TeamsUser metadataUser = (TeamsUser)userMap.get(metadataUserId);
                String contentOwnerString;
                
                if(contentUser == null) {
                    log.warn("No user info retrieved for user with id " + 
                        contentUserId);
                    contentOwnerString = contentUserId;
                }
                else {
                    contentOwnerString = contentUser.getLoginName();
                }
                String metadataOwnerString;
                if(metadataUser == null) {
                    log.warn("No user info retrieved for user with id " + 
                        metadataUserId);
                        metadataOwnerString = metadataUserId;
                }
                else {
                    metadataOwnerString = metadataUser.getLoginName();
                }
                // For example, an owner id found in the map is replaced by that user's login name,
                // while an id the service did not return stays as the id.
                lock.setLockOwner(contentOwnerString);
                lock.setMetadataLockOwner(metadataOwnerString); 
            }
        }
        log.trace("<<" + methodName);
    }

}
