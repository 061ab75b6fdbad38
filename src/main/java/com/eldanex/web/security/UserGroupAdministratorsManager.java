/*
 * Caches, per user id string, which user groups that user administers. Queries go through
 * getCacheData, which reads a UserGroupAdministrator record from CacheManager under the
 * USER_GROUP_ADMINISTRATOR category. On a miss, the record is built from UserGroupServices and
 * stored. initializeUser refreshes a record unconditionally, removeUser asks the cache to drop it
 * on the clients topic, and canAdminister admits system administrator sessions before any lookup.
 */
package com.eldanex.web.security;

import com.eldanex.cache.CacheConstants;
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

public class UserGroupAdministratorsManager
{
    private static final UserGroupAdministratorsManager _instance = new UserGroupAdministratorsManager();
    private static final CacheManager cache = CacheManager.getInstance();
    private static final String CACHE_CATEGORY = "USER_GROUP_ADMINISTRATOR";
    private static final Log log = LogFactory.getLog(UserGroupAdministratorsManager.class);

    public static final UserGroupAdministratorsManager getInstance()
    {
        return _instance;
    }

    public void initializeUser( String userId, SecuritySession session )
        throws BaseTeamsException
    {
        log.debug( "InitializeUser - userId [" + userId + "]." );

        UserGroupAdministrator data = getServerData( userId, session );
        putCacheData( userId, data );
    }

    public boolean isActualAdministrator( String userId, SecuritySession session  )
            throws BaseTeamsException
    {
        boolean rc = false;

        UserGroupAdministrator admin = getCacheData( userId, session );

        // Requires at least one group id, so a record built from an empty service array reports
        // false here even though isAdministrator reports true.
        if ( admin != null &&
                admin.userGroupIds != null &&
                admin.userGroupIds.size() > 0 )
        {
            rc = true;
        }
        log.debug( "IsActualAdministrator return value is [" + rc + "]." );

        return rc;
    }

    public boolean isAdministrator( String userId, SecuritySession session )
        throws BaseTeamsException
    {
        // True whenever the service returned a non-null array, even an empty one.
        boolean retval = getCacheData( userId, session ).isAdministrator;

        log.debug( "IsAdministrator - userId [" + userId + "], return value [" + retval + "]." );

        return retval;
    }

    public boolean isAdministrator( String userId, Long groupId, SecuritySession session )
        throws BaseTeamsException
    {
        UserGroupAdministrator data = getCacheData( userId, session );

        // Not null on the paths shown: records start with the empty list, and getServerData
        // replaces it only with a list view of a non-null array.
        List groupIds = data.userGroupIds;

        for (int i = 0; i < groupIds.size(); i++ )
        {
            TeamsNumberIdentifier tnId = (TeamsNumberIdentifier)groupIds.get( i );
            // Compares the numeric value as a Long, so a null groupId matches nothing; for
            // example, groups 4 and 7 with groupId 7 return true on the second entry.
            Long Id = tnId.getTeamsNumberId();

            if ( Id.equals( groupId ) )
            {
                log.debug( "IsAdministrator - userId [" + userId + "], group Id [" + groupId + "], return value [true]." );

                return true;
            }
        }

        log.debug( "IsAdministrator - userId [" + userId + "], group Id [" + groupId + "], return value [false]." );

        return false;
    }

    /**
     * Returns true if this is a system admin or a user group administrator
     * for the given user group.
     * @param userId
     * @param groupId
     * @return
     */
    public boolean canAdminister( String userId, Long groupId, SecuritySession session )
            throws BaseTeamsException
    {
        return session.isSystemAdministrator() ||
                isAdministrator( userId, groupId, session );
    }

    public List getUserGroupIds( String userId, SecuritySession session )
        throws BaseTeamsException
    {
        UserGroupAdministrator data = getCacheData( userId, session );

        log.debug( "GetUserGroupIds - userId [" + userId + "], group Ids [" + data.userGroupIds + "]." );

        // Returns the cached list itself, which is empty when the user administers no groups; a
        // list made by Arrays.asList has a fixed size.
        return data.userGroupIds;
    }

    public void removeUsers( String[] userIds )
        throws BaseTeamsException
    {
        // A null array is a no-op; each id string is used directly as the cache key.
        if ( userIds == null )
            return;

        for (int i = 0; i < userIds.length; i++ )
        {
            removeUser( userIds[i] );
        }
    }

    public void removeUser( String userId )
        throws BaseTeamsException
    {
        if ( log.isDebugEnabled() )
            log.debug( "RemoveUser - userId [" + userId + "]." );

        // Asks the cache manager to broadcast the removal on the clients topic; once the record is
        // gone, the next query for this user rebuilds it.
        cache.broadcastRemoveCachedObject( CacheConstants.CACHE_TOPIC_CLIENTS, CACHE_CATEGORY, userId );
    }

    private void putCacheData( String userId, UserGroupAdministrator data )
    {
        if ( log.isDebugEnabled() )
            log.debug( "PutCacheData - userId [" + userId + "]." );

        cache.setCachedObject( CACHE_CATEGORY, userId, data );
    }

    private UserGroupAdministrator getCacheData( String userId, SecuritySession session )
        throws BaseTeamsException
    {
        log.debug( "GetCacheData - userId [" + userId + "]." );

        // Read-through lookup: a miss (null) builds the record from the services and caches it, so
        // later calls reuse it.
        UserGroupAdministrator data = (UserGroupAdministrator) cache.getCachedObject( CACHE_CATEGORY, userId );

        if ( data == null )
        {
            data = getServerData( userId, session );
            putCacheData( userId, data );
        }
        return data;
    }

    private UserGroupAdministrator getServerData( String userId, SecuritySession session  )
        throws BaseTeamsException
    {
        log.debug( "GetServerData - userId [" + userId + "]." );

        UserGroupServices service = UserGroupServices.getInstance();
        // The raw string is wrapped in a UserIdentifier only for this service call; the cache key
        // stays the raw string.
        TeamsNumberIdentifier[] userGroupIds =  service.retrieveUserGroupsAdministeredByUser( new UserIdentifier( userId ) , session);
        UserGroupAdministrator admin = new UserGroupAdministrator();

        // Only a null result means not an administrator, and the record then keeps its empty
        // default list.
        if ( userGroupIds == null )
        {
            admin.isAdministrator = false;
        }
        else
        {
            admin.isAdministrator = true;
            admin.userGroupIds = Arrays.asList( userGroupIds ) ;
        }

        log.debug( "GetServerData - Is Administrator [" + admin.isAdministrator + "], group Ids [" + admin.userGroupIds + "]." );

        return admin;
    }

    /**
     * Per-user cache record whose fields are read directly; userGroupIds holds
     * TeamsNumberIdentifier elements in an untyped list.
     */
    class UserGroupAdministrator
    {
        boolean isAdministrator = false;
        List userGroupIds = Collections.EMPTY_LIST;
    }
}
