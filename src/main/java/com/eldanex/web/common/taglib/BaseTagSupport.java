package com.eldanex.web.common.taglib;

import com.eldanex.common.exception.NonRecoverableException;
import com.eldanex.security.SecuritySession;

import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class provides common functionality shared by all of the taglibs by 
 * providing helper functions such as getting the current user from the page context.
 * 
 *
 */
public class BaseTagSupport extends TagSupport {
	private static final Log log = LogFactory.getLog(BaseTagSupport.class);

	/**
	 * Looks the session up in every scope by name, so a page, request or session attribute named
	 * "securitySession" is found.
	 */
	protected SecuritySession getSecuritySession() throws NonRecoverableException {
		SecuritySession securitySession = null;

		securitySession = (SecuritySession) pageContext.findAttribute("securitySession");

		if (securitySession == null) {
			log.error("Invalid or NULL Eldanex Session found.");

			throw new NonRecoverableException("Invalid or NULL Eldanex Session found.");
		}

		return securitySession;
	}

	/**
	 * This helper method is provided so that children taglibs don't have to 
	 * retrieve a particular context attribute.
	 */
	protected String getCurrentUserId() throws NonRecoverableException {
		SecuritySession securitySession = getSecuritySession() ;

		String currentUserId = securitySession.getUserId().asString();
		if (currentUserId == null || currentUserId.equals("")) {
			log.error("Invalid or NULL Eldanex User ID found.");

			throw new NonRecoverableException("Invalid or NULL User ID found.");			
		}

		return currentUserId;
	}
	
}
