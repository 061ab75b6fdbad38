package com.eldanex.web.security;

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
 * SecurityPolicyAdministratorsManager manages security policy administrators. The manager has similar operations as the 
 * UserGroupAdministratorsManager: isAdministrator(userId,), getSecurityPolicyIds(userId), etc.
 * <p>
 * The manager is a singleton. The singleton is initialized when the class is loaded. Administrator data is kept per user
 * in the cache and fetched from the server when it is missing.
 * 
 * @see com.eldanex.web.security.UserGroupAdministratorsManager
 */
public class SecurityPolicyAdministratorsManager {

	/**
	 * Created when the class is loaded, so getInstance needs no locking and always returns the
	 * same object.
	 */
	private static final SecurityPolicyAdministratorsManager _instance = new SecurityPolicyAdministratorsManager();
    private static final CacheManager cache = CacheManager.getInstance();
    /**
     * Cache entries are keyed by the user id string within this category. One entry holds all of
     * that user's policy data.
     */
    private static final String CACHE_CATEGORY = "SECURITY_POLICY_ADMINISTRATOR";
	private static final Log log = LogFactory.getLog(SecurityPolicyAdministratorsManager.class);
	
    public static final SecurityPolicyAdministratorsManager getInstance() {
        return _instance;
    }

    /**
     * Fetches the administrator data of the user from the server and stores it in the cache.
     * 
     * @param userId
     * @param session
     * @throws BaseTeamsException
     */
    public void initializeUser(UserIdentifier userId, SecuritySession session) throws BaseTeamsException {
    	if(log.isDebugEnabled()) {
    		log.debug("InitializeUser - userId ["+userId+"].");
    	}
    	SecurityPolicyAdministrator data = getServerData(userId, session);
    	putCacheData(userId, data);
    }

    /**
     * True for actual or candidate administrators. Data built by getServerData sets the candidate
     * flag for every actual administrator, so this equals the candidate flag.
     */
    public boolean isAdministrator(UserIdentifier userId, SecuritySession session) throws BaseTeamsException {
    	SecurityPolicyAdministrator data = getCacheData(userId, session);
    	boolean retval = data.isAdministrator || data.isCandidateAdministrator;
    	if(log.isDebugEnabled()) {
    		log.debug("IsAdministrator - userId ["+userId+"], return value ["+retval+"].");
    	}
    	return retval;
    }

    /**
     * We differentiate between administrators (those that are managing security policies) and those who can manage. 
     * So the candidate group is those users who do not manage security policies but they can manage them.
     * <p>
     * This method checks for actual administrators only.
     * 
     * @param userId
     * @param session
     * @return True if user is a security policy administrator.
     * @throws BaseTeamsException
     */
    public boolean isActualAdministrator(UserIdentifier userId, SecuritySession session) throws BaseTeamsException {
    	SecurityPolicyAdministrator data = getCacheData(userId, session);
    	boolean retval = data.isAdministrator;
    	if(log.isDebugEnabled()) {
    		log.debug("IsActualAdministrator - userId ["+userId+"], return value ["+retval+"].");
    	}
    	return retval;
    }

    /**
     * The candidate group is those users who do not manage security policies but they can manage them.
     * An actual administrator is also a candidate administrator.
     * 
     * @param userId
     * @param session
     * @return True if user is a candidate for a security policy administrator.
     * @throws BaseTeamsException
     */
    public boolean isCandidateAdministrator(UserIdentifier userId, SecuritySession session) throws BaseTeamsException {
    	SecurityPolicyAdministrator data = getCacheData(userId, session);
    	boolean retval = data.isCandidateAdministrator;
    	if(log.isDebugEnabled()) {
    		log.debug("IsCandidateAdministrator - userId ["+userId+"], return value ["+retval+"].");
    	}
    	return retval;
    }
    
    /**
     * Checks only the cached policy id list. A candidate who administers no policy gets false
     * here.
     */
    public boolean isAdministrator(UserIdentifier userId, TeamsNumberIdentifier securityPolicyId, SecuritySession session) throws BaseTeamsException {
    	boolean rc;
    	SecurityPolicyAdministrator data = getCacheData(userId, session);
    	rc = data.hasSecurityPolicyId(securityPolicyId);
    	if(log.isDebugEnabled()) {
    		log.debug("IsAdministrator - userId ["+userId+"], security policy Id ["+securityPolicyId+"], return value ["+rc+"].");
    	}
    	return rc;
    }

    /**
     * System administrators pass before any cache lookup or server call, because of the
     * short-circuit.
     */
    public boolean canAdminister(UserIdentifier userId, TeamsNumberIdentifier securityPolicyId, SecuritySession session) throws BaseTeamsException {
    	return session.isSystemAdministrator() || isAdministrator(userId, securityPolicyId, session);
    }

    /**
     * Returns null when the user administers no policy, since the ids are only set for a non-empty
     * result.
     */
    public TeamsNumberIdentifier[] getSecurityPolicyIds(UserIdentifier userId, SecuritySession session) throws BaseTeamsException {
    	SecurityPolicyAdministrator data = getCacheData(userId, session);
    	log.debug("GetSecurityPolicyIds: " + data.toString());
    	return data.getSecurityPolicyIds();
    }

    /**
     * Removes the cached administrator data of each of the given users.
     * 
     * @param userIds
     * @throws BaseTeamsException
     */
    public void removeUsers(String[] userIds) throws BaseTeamsException {
    	log.trace("RemoveUsers.");
    	// A null array is ignored. Each id is wrapped as a UserIdentifier before removal.
    	if(userIds == null) {
    		return;
    	}
    	for(int i = 0; i < userIds.length; ++i) {
    		UserIdentifier user = new UserIdentifier(userIds[i]);
    		removeUser(user);
    	}
    }

    /**
     * Broadcasts the removal of the cached administrator data of the given user.
     * 
     * @param userId
     * @throws BaseTeamsException
     */
    public void removeUser(UserIdentifier userId) throws BaseTeamsException {
    	if(log.isDebugEnabled()) {
    		log.debug("RemoveUser - userId ["+userId+"].");
    	}
        // Broadcast so that every cache holding this entry drops it. The next read for the user
        // refetches from the server.
        cache.broadcastRemoveCachedObject("TEAMS/web", CACHE_CATEGORY, userId.asString());
        try {
        	// Broadcast the remove.
        	cache.broadcastRemoveCachedObject("TEAMS/web", CACHE_CATEGORY, userId.asString());
		} catch (BaseTeamsException e) {
			throw new BaseTeamsException("message.error.security.cache","CacheLockException on removeUser().", e);
		}
    }
    
    // +++++++++++++++++++++++++++++++ PRIVATE METHODS BELOW ++++++++++++++++++++++++++++++++++++++++

    private void putCacheData(UserIdentifier userId, SecurityPolicyAdministrator data) {
    	if(log.isDebugEnabled()) {
    		log.debug("PutCacheData - userId ["+userId+"].");
    	}
    	cache.setCachedObject(CACHE_CATEGORY, userId.asString(), data);
    }

    /**
     * Lazy load: a cache miss fetches from the server and stores the result, so later calls skip
     * the server.
     */
    private SecurityPolicyAdministrator getCacheData(UserIdentifier userId, SecuritySession session) throws BaseTeamsException {
    	if(log.isDebugEnabled()) {
    		log.debug("GetCacheData - userId ["+userId+"].");
    	}
    	SecurityPolicyAdministrator data = (SecurityPolicyAdministrator) cache.getCachedObject(CACHE_CATEGORY, userId.asString());
    	if(data == null) {
    		data = getServerData(userId, session);
    		putCacheData(userId, data);
    	}
    	return data;
    }

    private SecurityPolicyAdministrator getServerData(UserIdentifier userId, SecuritySession session) throws BaseTeamsException {
    	if(log.isDebugEnabled()) {
    		log.debug("GetServerData - userId ["+userId+"].");
    	}
    	if(userId == null) {
    		throw new BaseTeamsException("message.error.security.invalid.userid","Cannot have null userid.");
    	}
    	SecurityPolicyServices service = SecurityPolicyServices.getInstance();
    	SecurityPolicy[] securityPolicies = service.retrieveSecurityPoliciesAdministeredByUser(userId, session);
    	// The candidate list is fetched on every server load, even for users who turn out to be
    	// actual administrators.
    	TeamsUser[] candidateAdmins = service.retrieveSecurityPolicyCandidateAdministrators(session);
		
		SecurityPolicyAdministrator admin = new SecurityPolicyAdministrator();
		admin.setUserId(userId.asString());
		// A user is an administrator only if at least one policy is returned. Null and empty both
		// mean not an administrator.
		if( (securityPolicies != null) && (securityPolicies.length > 0) ) {
			admin.setAdministrator(true);
		} else {
			admin.setAdministrator(false);
		}
		// Policy ids are left null when there are none. hasSecurityPolicyId and toString handle
		// that case.
		if( (securityPolicies != null) && (securityPolicies.length > 0) ) {
			TeamsNumberIdentifier[] policyIds = new TeamsNumberIdentifier[securityPolicies.length];
			for (int i = 0; i < securityPolicies.length; i++) {
				SecurityPolicy policy = securityPolicies[i];
				policyIds[i] = policy.getId();
			}
			admin.setSecurityPolicyIds(policyIds);
		}
		// Check for candidate administrator list.
		if(!admin.isAdministrator()) {
			admin.setCandidateAdministrator(false);
			// A non-administrator is a candidate only if their UserIdentifier equals one in the
			// candidate list.
			for(int i = 0; i < candidateAdmins.length; ++i) {
				TeamsUser user = candidateAdmins[i];
				if(user.getUserId().equals(userId)) {
					admin.setCandidateAdministrator(true);
					break;
				}
			}
		} else {
			// An actual admin is also a candidate admin.
			admin.setCandidateAdministrator(true);
		}
		
		if(log.isDebugEnabled()) {
			log.debug("Fetched Security Policy administrator data: " + admin.toString());
		}
		return admin;
    }

	// +++++++++++++++++++++++++++ INNER CLASS BELOW ++++++++++++++++++++++++++++++++++++++
    
    /**
     * Internal class that contains security policy administrator information for a single user.  
     */
    class SecurityPolicyAdministrator {
    	private String userId = null;
    	private boolean isAdministrator = false;
    	private boolean isCandidateAdministrator = false;
    	private TeamsNumberIdentifier[] securityPolicyIds = null;
		/**
		 * @return UserId.
		 */
		public String getUserId() {
			return userId;
		}
		/**
		 * @param userId UserId.
		 */
		public void setUserId(String userId) {
			this.userId = userId;
		}
		/**
		 * @return Is Administrator true or false.
		 */
		public boolean isAdministrator() {
			return isAdministrator;
		}
		/**
		 * @param administrator Is Administrator boolean.
		 */
		public void setAdministrator(boolean administrator) {
			isAdministrator = administrator;
		}
		/**
		 * @return isCandidateAdministrator
		 */
		public boolean isCandidateAdministrator() {
			return isCandidateAdministrator;
		}
		/**
		 * @param candidateAdministrator
		 */
		public void setCandidateAdministrator(boolean candidateAdministrator) {
			isCandidateAdministrator = candidateAdministrator;
		}
		/**
		 * @return TeamsNumberIdentifier[] for Security Policy Ids.
		 */
		public TeamsNumberIdentifier[] getSecurityPolicyIds() {
			return securityPolicyIds;
		}
		/**
		 * @param securityPolicyIds TeamsNumberIdentifier[]
		 */
		public void setSecurityPolicyIds(TeamsNumberIdentifier[] securityPolicyIds) {
			this.securityPolicyIds = securityPolicyIds;
		}
		/**
		 * A null or empty id list always returns false. Matching uses the identifiers' equals.
		 */
		public boolean hasSecurityPolicyId(TeamsNumberIdentifier policyId) {
			boolean retval = false;
			if( (securityPolicyIds == null) || (securityPolicyIds.length == 0) ) {
				return retval;
			}
			for(int i = 0; i < securityPolicyIds.length; ++i) {
				TeamsNumberIdentifier securityPolicyId = securityPolicyIds[i];
				if(securityPolicyId.equals(policyId)) {
					retval = true;
					break;
				}
			}
			return retval;
		}
		@Override
		public String toString() {
			TeamsNumberIdentifier[] ids = this.getSecurityPolicyIds();
			StringBuffer idBuff = new StringBuffer();
			// Null ids print as "none". An empty array prints nothing between the brackets.
			if(ids == null) {
				idBuff.append("none");
			} else {
				for(int i = 0; i < ids.length; ++i) {
					TeamsNumberIdentifier id = ids[i];
					if(i > 0) {
						idBuff.append(",");
					}
					idBuff.append(id);
				}
			}
			StringBuffer buff = new StringBuffer("Security Policy administrator. User [")
				.append(userId)
				.append("], Is Admin [")
				.append(isAdministrator())
				.append("], Is Candidate Admin [")
				.append(isCandidateAdministrator())
				.append("], Security Policy Ids[")
				.append(idBuff.toString())
				.append("].");
			return buff.toString();
		}
    }

}
