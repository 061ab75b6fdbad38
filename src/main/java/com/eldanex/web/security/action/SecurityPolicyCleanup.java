/*
 * Runs as a TeamsCleanup to reset the user group hierarchy held by this object and to unlock the
 * security policy being edited. The policy is found through the SecurityPolicyStatus stored under
 * "currentSecurityPolicyStatus" in the HTTP session. The hierarchy is supplied through the setter
 * and may be absent.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.SecurityPolicyStatus;
import com.eldanex.web.security.UserGroupHierarchy;
import com.eldanex.web.security.helper.SecurityPolicyHelper;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Resets the user group hierarchy and unlocks the security policy being edited in the session.
 */
public class SecurityPolicyCleanup extends TeamsCleanup {
    private static final Log log = LogFactory.getLog(SecurityPolicyCleanup.class);

    /**
     * Optional; when never set, cleanup skips the reset and only handles the policy lock.
     */
    private UserGroupHierarchy userGroupHierarchy;

    public SecurityPolicyCleanup(String id) {
        super(id);
    }

    public UserGroupHierarchy getUserGroupHierarchy() {
        return userGroupHierarchy;
    }

    public void setUserGroupHierarchy(UserGroupHierarchy userGroupHierarchy) {
        this.userGroupHierarchy = userGroupHierarchy;
    }

    @Override
    public void cleanup(Session session, HttpSession httpSession) {

        if (userGroupHierarchy != null) {
            userGroupHierarchy.reset();
        }
        // unlock
        final SecurityPolicyStatus securityPolicyStatus =  (SecurityPolicyStatus)
            httpSession.getAttribute("currentSecurityPolicyStatus");
        // Without a status in the session there is no policy to unlock, so only the hierarchy
        // reset takes effect.
        if (securityPolicyStatus == null) {
            log.debug("skipping cleanup; securityPolicyStatus not found in session.");
        } else {
            final String id = securityPolicyStatus.getSecurityPolicyId();
            try {
                // The unlock runs under a SecuritySession built from the session's security
                // context.
                SecurityPolicyHelper.unlockSecurityPolicy(id, false,
                        new SecuritySession(session.getTSecCtx()));
            } catch (BaseTeamsException e) {
                log.error("Error in unlock of Security Policy", e);
                // BaseTeamsException is logged and rethrown as RecoverableException, which must be
                // unchecked since cleanup declares no throws; other exceptions propagate
                // unchanged.
                throw new RecoverableException("Error in unlock of Security Policy");
            } finally {
                // Runs whether the unlock succeeds or fails, so a later cleanup finds no status
                // and skips the unlock.
                httpSession.removeAttribute("currentSecurityPolicyStatus");
            }
        }
    }
}
