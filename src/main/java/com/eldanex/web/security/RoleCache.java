package com.eldanex.web.security;

import com.eldanex.common.cache.CacheManager;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.role.Role;
import com.eldanex.role.services.RoleServices;
import com.eldanex.security.SecuritySession;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class fills the basic caching needs for Roles.
 */
public final class RoleCache
{

   /** Class Log */
   private static final Log log = LogFactory.getLog( RoleCache.class );

   /**
    * This cache key is used in the CacheManager's cache and represents the role
    * map.
    */
   private static final String ROLE_MAP_CACHE_KEY = "ROLE_MAP_CACHE_KEY";

   /**
    * This method returns the role map cache.
    * 
    * @param session the security session used to load the roles
    * @return Map roles referenced by roleId.
    * @exception BaseTeamsException if the roles cannot be retrieved
    */
   public final static Map getRoleIdToRoleMap( SecuritySession session ) throws BaseTeamsException
   {
      // Trace markers frame the lookup so the method's entry and exit can be followed in trace
      // logs.
      log.trace( ">>getRoleIdToRoleMap()" );
      Map roleMap = null;
      // Attempt to retrieve the cache
      roleMap = (Map) CacheManager.getInstance().getCachedObject( "ROLE", ROLE_MAP_CACHE_KEY );

      // A null result means nothing is cached yet; roles are then loaded once and cached for every
      // later caller.
      if( roleMap == null )
      {
         log.debug( "No roles in the cache, loading..." );
         // Cache not found, attempt to load
         Role[] roles = RoleServices.getInstance().retrieveRoles( session );

         // When retrieveRoles returns null nothing is cached, so the method returns null and every
         // later call queries the roles again.
         if( roles != null )
         {
            // Capacity equals the role count and the load factor is 1, so the map holds every role
            // without resizing; for example 12 roles give a table sized for 12 entries.
            roleMap = new HashMap( roles.length, 1 );
            for( int i = 0; i < roles.length; i++ )
            {
               // Keys are whatever getRoleId returns; if two roles share an id, the later one in
               // the array replaces the earlier one.
               roleMap.put( roles[i].getRoleId(), roles[i] );
            }
            // The map is stored under the ROLE region with a fixed key, so all sessions share the
            // map loaded with the first caller's session.
            CacheManager.getInstance().setCachedObject( "ROLE", ROLE_MAP_CACHE_KEY, roleMap );
            log.debug( "Roles loaded and cached." );
         }
         else
         {
            log.warn( "No roles found" );
         }
      }

      log.trace( "<<getRoleIdToRoleMap()" );
      // Callers get the cached map itself, so any change they make to it affects every later
      // caller.
      return roleMap;
   }
}
