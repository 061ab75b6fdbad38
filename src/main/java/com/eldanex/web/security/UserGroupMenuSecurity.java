/*
 * Decides whether a user may see a menu. A system administrator is always granted access, and no
 * database check is made. Any other user is granted access only if UserGroupAdministratorsManager
 * reports them as an administrator. A BaseTeamsException from that check is logged and access is
 * denied. The menu name only appears in debug logging.
 */
package com.eldanex.web.security;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.common.MenuSecurity;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

public class UserGroupMenuSecurity implements MenuSecurity {

	private static final Log log = LogFactory.getLog(UserGroupMenuSecurity.class);

    /**
     * @see MenuSecurity#hasAccess(ttsg_teams.admin.security.TSecCtx, java.lang.String)
     */
    @Override
    public boolean hasAccess(TSecCtx context, String menuName){
    	if(context.isSystemAdministrator()){
    		
			if (log.isDebugEnabled()) {
				StringBuffer buff = new StringBuffer("User [")
					.append(context.getUserId())
					.append("] has role Administrator.")
					.append(" Returning value [true]. Has access to menu [")
					.append(menuName)
					.append("].");				
				log.debug(buff.toString());
			}
    		return true;
    	}
    	
    	// Starts as false, so a failed check denies access instead of failing the whole page.
    	boolean retValue = false;
    	// A new SecuritySession wrapping the caller's context is built on each call and used only
    	// for the administrator lookup.
    	SecuritySession session = new SecuritySession(context);
    	try{
    		retValue = UserGroupAdministratorsManager.getInstance().isAdministrator(context.getUserId(), session);
    	}
    	catch(BaseTeamsException e){
    		log.error("UserGroupMenuSecurity::hasAccess() failed with BaseTeamsException.", e);
    	}
		
		if (log.isDebugEnabled()) {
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
