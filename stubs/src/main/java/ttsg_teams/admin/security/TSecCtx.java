/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.admin.security;

import java.io.Serializable;

/** Security context of one logged-in session on the server. */
public class TSecCtx implements Serializable {
    private final int sessionId;
    private final String userId;
    private final String loginName;
    private final int roleId;
    private final boolean systemAdministrator;

    public TSecCtx(int sessionId, String userId, String loginName, int roleId, boolean systemAdministrator) {
        this.sessionId = sessionId;
        this.userId = userId;
        this.loginName = loginName;
        this.roleId = roleId;
        this.systemAdministrator = systemAdministrator;
    }

    public int getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public int getRoleId() {
        return roleId;
    }

    public boolean isSystemAdministrator() {
        return systemAdministrator;
    }
}
