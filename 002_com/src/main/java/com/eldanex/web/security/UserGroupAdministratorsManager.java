/*
 * Keeps, per user id, whether that user administers user groups and which group ids they hold, in
 * one cache category. Every query goes through getCacheData, which loads from UserGroupServices on
 * a miss and stores the result, so only the first query for a user costs a server call.
 * initializeUser always reloads and overwrites the entry, and removeUser drops it so the next
 * query reloads.
 */
package com.eldanex.web.security;

import com.eldanex.common.cache.CacheManager;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.user.UserIdentifier;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * UserGroupAdministratorsManager manages user group administrators. The manager is a singleton. The
 * singleton is initialized when the class is loaded. Administrator data is cached per user; removal
 * only removes the data of the given user. 
 * <p>
 * The class is used to store two sets of data:
 * <ul><li>For a selected user, the UserGroups the user manages.</li>
 * <li>For a user, is the user a user group administrator.</li></ul>
 *  
 */
public class UserGroupAdministratorsManager {

	private static final UserGroupAdministratorsManager _instance = new UserGroupAdministratorsManager();
    private static final CacheManager cache = CacheManager.getInstance();
    private static final String CACHE_CATEGORY = "USER_GROUP_ADMINISTRATOR";
	private static final Log log = LogFactory.getLog(UserGroupAdministratorsManager.class);
	
    public static final UserGroupAdministratorsManager getInstance() {
        return _instance;
    }

    /**
     * Fetches the administrator data of the user from the server and stores it in the cache.
     * 
     * @param userId
     * @param session
     * @throws BaseTeamsException
     */
    public void initializeUser(String userId, SecuritySession session) throws BaseTeamsException {
    	log.debug("InitializeUser - userId ["+userId+"].");
    	UserGroupAdministrator data = getServerData(userId, session);
    	putCacheData(userId, data);
    }

    /**
     * True only when the group list is non-empty, unlike isAdministrator, which is true for any
     * non-null server result. Example: the service returns an empty array, so isAdministrator
     * gives true and this method gives false.
     */
    public boolean isActualAdministrator(String userId, SecuritySession session) throws BaseTeamsException {
    	boolean rc = false;
    	UserGroupAdministrator admin = getCacheData(userId, session);
    	if( (admin != null) && (admin.userGroupIds != null) && (admin.userGroupIds.size() > 0) ) {
    		rc = true;
    	}
    	log.debug("IsActualAdministrator return value is ["+rc+"].");
    	return rc;
    }

    public boolean isAdministrator(String userId, SecuritySession session) throws BaseTeamsException {
    	boolean retval = getCacheData(userId, session).isAdministrator;
    	log.debug("IsAdministrator - userId ["+userId+"], return value ["+retval+"].");
    	return retval;
    }

    public boolean isAdministrator(String userId, Long groupId, SecuritySession session) throws BaseTeamsException {
    	UserGroupAdministrator data = getCacheData(userId, session);
    	List groupIds = data.userGroupIds;
    	// A linear scan comparing Long values; with the default empty list the loop never runs and
    	// false is returned, and a null groupId never matches.
    	for(int i = 0; i < groupIds.size(); ++i) {
    		TeamsNumberIdentifier tnId = (TeamsNumberIdentifier) groupIds.get(i);
            Long Id = tnId.getTeamsNumberId();
    		if(Id.equals(groupId)) {
    			log.debug("IsAdministrator - userId ["+userId+"], group Id ["+groupId+"], return value [true].");
    			return true;
    		}
    	}
    	log.debug("IsAdministrator - userId ["+userId+"], group Id ["+groupId+"], return value [false].");
    	return false;
    }

    public boolean canAdminister(String userId, Long groupId, SecuritySession session) throws BaseTeamsException {
    	// The system administrator check comes first, so for such a session no cache lookup or
    	// server call happens.
    	return session.isSystemAdministrator() || isAdministrator(userId, groupId, session);
    }
    public List getUserGroupIds(String userId, SecuritySession session) throws BaseTeamsException {
    	UserGroupAdministrator data = getCacheData(userId, session);
    	log.debug("GetUserGroupIds - userId ["+userId+"], group Ids ["+data.userGroupIds+"].");
    	// Returns the list held by the cached object, either Collections.EMPTY_LIST or a
    	// fixed-size Arrays.asList view, so callers cannot add or remove entries.
    	return data.userGroupIds;
    }

    public void removeUsers(String[] userIds) throws BaseTeamsException {
    	// A null array is a no-op; if removing one entry throws, the remaining users are not
    	// removed.
    	if(userIds == null) {
    		return;
    	}
    	for(int i = 0; i < userIds.length; ++i) {
    		removeUser(userIds[i]);
    	}
    }

    public void removeUser(String userId) throws BaseTeamsException {
    	if(log.isDebugEnabled()) {
    		log.debug("RemoveUser - userId ["+userId+"].");
    	}
        // The key is the plain user id string, the same key putCacheData and getCacheData use, so
        // this targets exactly the entry those methods read and write.
        cache.broadcastRemoveCachedObject("TEAMS/web", CACHE_CATEGORY, userId);
    }
    
    // +++++++++++++++++++++++++++++++ PRIVATE METHODS BELOW ++++++++++++++++++++++++++++++++++++++++

    private void putCacheData(String userId, UserGroupAdministrator data) {
    	if(log.isDebugEnabled()) {
    		log.debug("PutCacheData - userId ["+userId+"].");
    	}
    	cache.setCachedObject(CACHE_CATEGORY, userId, data);
    }

    private UserGroupAdministrator getCacheData(String userId, SecuritySession session) throws BaseTeamsException {
    	log.debug("GetCacheData - userId ["+userId+"].");
    	UserGroupAdministrator data = (UserGroupAdministrator) cache.getCachedObject(CACHE_CATEGORY, userId);
    	// A null lookup counts as a miss; getServerData never returns null, so the stored value is
    	// always a real object. Two concurrent misses for one user each fetch, and the later put
    	// wins.
    	if(data == null) {
    		data = getServerData(userId, session);
    		putCacheData(userId, data);
    	}
    	return data;
    }

    private UserGroupAdministrator getServerData(String userId, SecuritySession session) throws BaseTeamsException {
    	log.debug("GetServerData - userId ["+userId+"].");
    	UserGroupServices service = UserGroupServices.getInstance();
		// The service is queried with the id wrapped in a UserIdentifier, while the cache uses the
		// raw string.
		TeamsNumberIdentifier[] userGroupIds = service.retrieveUserGroupsAdministeredByUser(new UserIdentifier(userId), session);
		UserGroupAdministrator admin = new UserGroupAdministrator();
		// Only a null array means not an administrator; any non-null array, even of length zero,
		// sets the flag, and the list then wraps that array.
		if(userGroupIds == null) {
			admin.isAdministrator = false;
		} else {
			admin.isAdministrator = true;
			admin.userGroupIds = Arrays.asList(userGroupIds);
		}
		log.debug("GetServerData - Is Administrator ["+admin.isAdministrator+"], group Ids ["+admin.userGroupIds+"].");
		return admin;
    }

	// +++++++++++++++++++++++++++ INNER CLASS BELOW ++++++++++++++++++++++++++++++++++++++
    
    /**
     * Internal class that contains user group administrator information for a single user.  
     */
    class UserGroupAdministrator {
    	boolean isAdministrator = false;
    	/**
    	 * Starts as the empty list rather than null, so the group id checks and getUserGroupIds
    	 * can iterate without a null check when the server returned null.
    	 */
    	List userGroupIds = Collections.EMPTY_LIST;
    }

}
