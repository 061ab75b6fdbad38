package com.eldanex.web.security;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * SecurityPolicyStatus holds the current security policy id, user group id and lock state.
 * This object is kept in the session.
 */
public class SecurityPolicyStatus implements Serializable {

	/**
	 * The logger is static, so it is not part of the serialized session state.
	 */
	private static final Log log = LogFactory.getLog(SecurityPolicyStatus.class);
	
	/**
	 * The ids are kept as strings, as they arrive in request parameters. Each is null until set,
	 * and the lock flag starts false.
	 */
	private String securityPolicyId 	= null;
	private String userGroupId 			= null;
	private boolean isLocked			= false;
	
	/**
	 * @return Returns the securityPolicyId.
	 */
	public String getSecurityPolicyId() {
		return securityPolicyId;
	}
	/**
	 * @param securityPolicyId The securityPolicyId to set.
	 */
	public void setSecurityPolicyId(String securityPolicyId) {
		this.securityPolicyId = securityPolicyId;
	}
	/**
	 * @return Returns the userGroupId.
	 */
	public String getUserGroupId() {
		return userGroupId;
	}
	/**
	 * @param userGroupId The userGroupId to set.
	 */
	public void setUserGroupId(String userGroupId) {
		this.userGroupId = userGroupId;
	}
	/**
	 * @return Returns the isLocked.
	 */
	public boolean isLocked() {
		return isLocked;
	}
	/**
	 * @param locked The locked state to set.
	 */
	public void setLocked(boolean locked) {
		this.isLocked = locked;
	}
	
}
