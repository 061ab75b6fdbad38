/*
 * Decides, per user, whether they administer security policies and which ones, and caches the
 * answer. Every query goes through getCacheData, which reads a SecurityPolicyAdministrator record
 * from the shared CacheManager under the SECURITY_POLICY_ADMINISTRATOR category, keyed by the user
 * id string. On a miss, getServerData builds the record from SecurityPolicyServices and it is
 * stored. initializeUser forces that rebuild up front. removeUser and removeUsers ask the cache to
 * drop a user's record on the clients topic so a later query reloads it. canAdminister lets a
 * system administrator session through before any lookup.
 */
package com.eldanex.web.security;

import com.eldanex.cache.CacheConstants;
import com.eldanex.common.cache.CacheManager;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecurityPolicy;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.services.SecurityPolicyServices;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserIdentifier;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class provides management of Security Administrator users. At this time
 * there are security policies and teams users. Security policies may have multiple
 * administrators. A Teams user may be an administrator. That is all secured
 * objects besides user groups for which there is no semantics for administrators.
 */
public class SecurityPolicyAdministratorsManager
{
    /**
     * The one shared instance; every field of the class is static, so all per-user data lives in
     * the cache rather than in this object.
     */
    private static final SecurityPolicyAdministratorsManager _instance = new SecurityPolicyAdministratorsManager();
    private static final CacheManager cache = CacheManager.getInstance();
    /**
     * Cache category for every record this class stores; the key within it is
     * UserIdentifier.asString().
     */
    private static final String CACHE_CATEGORY = "SECURITY_POLICY_ADMINISTRATOR";
    private static final Log log = LogFactory.getLog(SecurityPolicyAdministratorsManager.class);

    public static final SecurityPolicyAdministratorsManager getInstance()
    {
        return _instance;
    }

    /**
     * Always fetches fresh data from the services and overwrites any cached record, unlike the
     * query methods, which fetch only on a cache miss.
     */
    public void initializeUser(UserIdentifier userId, SecuritySession session)
        throws BaseTeamsException
    {
        if ( log.isDebugEnabled() )
            log.debug( "InitializeUser - userId [" + userId + "]." );

        SecurityPolicyAdministrator data = getServerData( userId, session );
        putCacheData( userId, data );
    }

    /**
     * Returns true if this user is either an actual or candidate Security Policy Administrator.
     * A candidate is a Teams user that is not also an administrator of any
     * security policies but by being identified as such gets UI features providing
     * them the wherewithal to become an administrator of security policies.
     * @param userId
     * @return
     */
    public boolean isAdministrator(UserIdentifier userId, SecuritySession session)
            throws BaseTeamsException
    {
        SecurityPolicyAdministrator data = getCacheData( userId, session );
        // Because getServerData flags every actual administrator as a candidate too, this is true
        // exactly when the candidate flag is set.
        boolean retval = data.isAdministrator() || data.isCandidateAdministrator();

        if ( log.isDebugEnabled() )
            log.debug( "IsAdministrator - userId [" + userId + "], return value [" + retval + "]." );

        return retval;
    }

    public boolean isActualAdministrator( UserIdentifier userId, SecuritySession session )
            throws BaseTeamsException
    {
        SecurityPolicyAdministrator data = getCacheData( userId, session );
        boolean retval = data.isAdministrator();

        if ( log.isDebugEnabled() )
            log.debug( "IsActualAdministrator - userId [" + userId + "], return value [" + retval + "]." );

        return retval;
    }

    public boolean isCandidateAdministrator( UserIdentifier userId, SecuritySession session )
            throws BaseTeamsException
    {
        SecurityPolicyAdministrator data = getCacheData( userId, session );
        boolean retval = data.isCandidateAdministrator();

        if ( log.isDebugEnabled() )
            log.debug( "IsCandidateAdministrator - userId [" + userId + "], return value [" + retval + "]." );

        return retval;
    }

    /**
     * Returns true if this user is actually an administrator of the given
     * security policy.
     * @param userId
     * @param securityPolicyId
     * @return
     */
    public boolean isAdministrator( UserIdentifier userId,
                                    TeamsNumberIdentifier securityPolicyId,
                                    SecuritySession session )
            throws BaseTeamsException
    {
        SecurityPolicyAdministrator data = getCacheData( userId, session );
        // Checks only the cached policy id list, with no fresh lookup; a user who administers no
        // policies has a null list and gets false.
        boolean rc = data.hasSecurityPolicyId( securityPolicyId );

        if ( log.isDebugEnabled() )
            log.debug( "IsAdministrator - userId [" + userId +
                    "], security policy Id [" + securityPolicyId +
                    "], return value [" + rc + "]." );

        return rc;
    }

    /**
     * Returns true if this is a system admin or a security policy administrator
     * for the given security policy.
     * @param userId
     * @param securityPolicyId
     * @return
     */
    public boolean canAdminister( UserIdentifier userId,
                                  TeamsNumberIdentifier securityPolicyId,
                                  SecuritySession session )
            throws BaseTeamsException
    {
        // Short-circuits: a system administrator session returns true without touching the cache
        // or the services.
        return session.isSystemAdministrator() ||
                isAdministrator( userId, securityPolicyId, session );
    }

    public TeamsNumberIdentifier[] getSecurityPolicyIds( UserIdentifier userId, SecuritySession session )
        throws BaseTeamsException
    {
        SecurityPolicyAdministrator data = getCacheData( userId, session );

        log.debug( "GetSecurityPolicyIds: " + data.toString() );

        // Returns the cached record's array itself, or null when the user administers no policies,
        // so callers have to allow for null.
        return data.getSecurityPolicyIds();
    }

    public void removeUsers( String[] userIds )
        throws BaseTeamsException
    {
        log.trace( "RemoveUsers." );

        // A null array is a no-op.
        if ( userIds == null )
            return;

        for (int i = 0; i < userIds.length; i++ )
        {
            // Each raw id string is wrapped so that removeUser can key the cache with asString().
            UserIdentifier user = new UserIdentifier( userIds[i] );
            removeUser( user );
        }
    }

    public void removeUser( UserIdentifier userId )
        throws BaseTeamsException
    {
        if ( log.isDebugEnabled() )
            log.debug( "RemoveUser - userId [" + userId + "]." );

        cache.broadcastRemoveCachedObject( CacheConstants.CACHE_TOPIC_CLIENTS, CACHE_CATEGORY, userId.asString() );

        try
        {
            cache.broadcastRemoveCachedObject( CacheConstants.CACHE_TOPIC_CLIENTS, CACHE_CATEGORY, userId.asString() );
        }
        catch( BaseTeamsException e )
        {
            // A cache failure during the broadcast is rethrown under the security cache message
            // key, with the original exception kept as the cause.
            throw new BaseTeamsException( "message.error.security.cache", "CacheLockException on removeUser().", e );
        }
    }

    private void putCacheData( UserIdentifier userId, SecurityPolicyAdministrator data )
    {
        if ( log.isDebugEnabled() )
            log.debug( "PutCacheData - userId [" + userId + "]." );

        cache.setCachedObject( CACHE_CATEGORY, userId.asString(), data );
    }

    /**
     * Read-through lookup: returns the cached record, or on a miss (null) builds one from the
     * services and caches it before returning, so later calls for the same user skip the service
     * round trip.
     */
    private SecurityPolicyAdministrator getCacheData( UserIdentifier userId, SecuritySession session )
        throws BaseTeamsException
    {
        if ( log.isDebugEnabled() )
            log.debug( "GetCacheData - userId [" + userId + "]." );

        SecurityPolicyAdministrator data = (SecurityPolicyAdministrator) cache.getCachedObject( CACHE_CATEGORY, userId.asString() );

        if ( data == null )
        {
            data = getServerData( userId, session );
            putCacheData( userId, data );
        }
        return data;
    }

    private SecurityPolicyAdministrator getServerData( UserIdentifier userId, SecuritySession session  )
        throws BaseTeamsException
    {
        if ( log.isDebugEnabled() )
            log.debug( "GetServerData - userId [" + userId + "]." );

        // Rejects a null user before any service call; getCacheData would already fail when it
        // calls asString() on a null id, so this check is what initializeUser reaches.
        if ( userId == null )
            throw new BaseTeamsException( "message.error.security.invalid.userid",
            "Cannot have null userid." );

        SecurityPolicyServices service = SecurityPolicyServices.getInstance();
        SecurityPolicy[] securityPolicies = service.retrieveSecurityPoliciesAdministeredByUser( userId, session );
        // Fetches the full candidate list for the session regardless of the user; it is scanned
        // below only when the user administers no policies.
        TeamsUser[] candidateAdmins = service.retrieveSecurityPolicyCandidateAdministrators( session );

        SecurityPolicyAdministrator admin =
            new SecurityPolicyAdministrator();

        admin.setUserId( userId.asString() );

        // Holding at least one policy makes the user an actual administrator; a null result and an
        // empty result both mean not.
        if ( securityPolicies == null ||
             securityPolicies.length <= 0 )
        {
            admin.setAdministrator( false );
        }
        else
        {
            admin.setAdministrator( true );
        }

        // Policy ids are copied in service order; with no policies the id array stays null, which
        // hasSecurityPolicyId and toString treat as none.
        if ( securityPolicies != null && securityPolicies.length > 0 )
        {
            TeamsNumberIdentifier[] policyIds = new TeamsNumberIdentifier[securityPolicies.length];

            for (int i = 0; i < securityPolicies.length; i++ )
            {
                SecurityPolicy policy = securityPolicies[i];
                policyIds[i] = policy.getId();
            }
            admin.setSecurityPolicyIds( policyIds );
        }

        // A non-administrator becomes a candidate only if some candidate user's id equals userId,
        // stopping at the first match; for example, candidates A, B, C and userId B set the flag
        // on the second entry. Every actual administrator is flagged a candidate as well.
        if (! admin.isAdministrator() )
        {
            admin.setCandidateAdministrator( false );

            for (int i = 0; i < candidateAdmins.length; i++ )
            {
                TeamsUser user = candidateAdmins[i];

                if ( user.getUserId().equals( userId ) )
                {
                    admin.setCandidateAdministrator( true );
                    break;
                }
            }
        }
        else
        admin.setCandidateAdministrator( true );

        if ( log.isDebugEnabled() )
            log.debug( "Fetched Security Policy administrator data: " + admin.toString() );

        return admin;
    }

    /**
     * Per-user cache record holding the user id string, the two flags and the administered policy
     * ids; getServerData fills it in and the query methods read it.
     */
    class SecurityPolicyAdministrator
    {
        private String userId = null;
        private boolean isAdministrator = false;
        private boolean isCandidateAdministrator = false;
        private TeamsNumberIdentifier[] securityPolicyIds = null;

        public String getUserId()
        {
            return userId;
        }

        public void setUserId( String userId )
        {
            this.userId = userId;
        }

        public boolean isAdministrator()
        {
            return isAdministrator;
        }

        public void setAdministrator( boolean administrator )
        {
            isAdministrator = administrator;
        }

        public boolean isCandidateAdministrator()
        {
            return isCandidateAdministrator;
        }

        public void setCandidateAdministrator( boolean candidateAdministrator )
        {
            isCandidateAdministrator = candidateAdministrator;
        }

        public TeamsNumberIdentifier[] getSecurityPolicyIds()
        {
            return securityPolicyIds;
        }

        public void setSecurityPolicyIds( TeamsNumberIdentifier[] securityPolicyIds )
        {
            this.securityPolicyIds = securityPolicyIds;
        }

        public boolean hasSecurityPolicyId( TeamsNumberIdentifier policyId )
        {
            // A null or empty list means the user administers nothing, so any policyId, including
            // null, gives false.
            if ( securityPolicyIds == null || securityPolicyIds.length == 0 )
                return false;

            for (int i = 0; i < securityPolicyIds.length; i++)
            {
                TeamsNumberIdentifier securityPolicyId = securityPolicyIds[i];

                // Compares each stored id by equals against the argument and returns at the first
                // match.
                if ( securityPolicyId.equals( policyId ) )
                    return true;
            }
            return false;
        }

        @Override
        public String toString()
        {
            // Formats ids 5 and 9 as "5,9", writing a comma before every id but the first; a null
            // list prints "none" and an empty list prints nothing.
            TeamsNumberIdentifier[] ids = getSecurityPolicyIds();
            StringBuffer idBuff = new StringBuffer();

            if ( ids == null )
            {
                idBuff.append( "none" );
            }
            else
            {
                for (int i = 0; i < ids.length; i++)
                {
                    TeamsNumberIdentifier id = ids[i];

                    if ( i > 0 )
                        idBuff.append( "," );

                    idBuff.append( id );
                }
            }

            StringBuffer buff = new StringBuffer(
                "Security Policy administrator. " ).
                append( "User [" ).append( userId ).
                append( "], Is Admin [" ).append( this.isAdministrator() ).
                append( "], Is Candidate Admin [" ).append( this.isCandidateAdministrator() ).
                append( "], Security Policy Ids[" ).append( idBuff.toString() ).append( "]." );

            return buff.toString();
        }
    }
}
