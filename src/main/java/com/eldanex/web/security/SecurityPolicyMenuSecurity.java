package com.eldanex.web.security;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.UserIdentifier;
import com.eldanex.web.common.MenuSecurity;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

/**
 * This class controls menu security for the security policy menus.
 * <ul>
 * 	<li>System Administrators: have access to all menus.</li>
 * 	<li>Other users: have access if they are security policy administrators or candidate administrators.</li>
 * </ul>
 */
public class SecurityPolicyMenuSecurity implements MenuSecurity {

	private static final Log log = LogFactory.getLog(SecurityPolicyMenuSecurity.class);
	
	/** Allows access if user is a system administrator or a (candidate) security policy administrator. */
	@Override
	public boolean hasAccess(TSecCtx context,String menuName) {
		
		// System administrators return true before any session is built or the cache is consulted.
		if(context.isSystemAdministrator()) {
			if(log.isDebugEnabled()) {
				StringBuffer buff = new StringBuffer("User [")
					.append(context.getUserId())
					.append("] has role Administrator. Returning value [true]. Has access to menu [")
					.append(menuName)
					.append("].");
				log.debug(buff.toString());
			}
			return true;
		}
		
		// Are we a security policy administrator?
		boolean retValue = false;
		// Candidate administrators get access too, because this isAdministrator overload also
		// accepts the candidate flag.
		SecuritySession session = new SecuritySession(context);
		try {
			UserIdentifier userId = new UserIdentifier(context.getUserId());
			retValue = SecurityPolicyAdministratorsManager.getInstance().isAdministrator(userId, session);
		} catch (BaseTeamsException e) {
			log.error("SecurityPolicyMenuSecurity::hasAccess() failed with BaseTeamsException.", e);
		}
		if(log.isDebugEnabled()) {
			StringBuffer buff = new StringBuffer("User [")
				.append(context.getUserId())
				.append("] access check returning value [")
				.append(retValue)
				.append("]. Access check for menu [")
				.append(menuName)
				.append("].");
			log.debug(buff.toString());
		}
		return retValue;
	}

}
