/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.admin.security;

public class LoginReply {
    private final int errorCode;
    private final TSecCtx securityContext;

    public LoginReply(int errorCode, TSecCtx securityContext) {
        this.errorCode = errorCode;
        this.securityContext = securityContext;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public TSecCtx getSecurityContext() {
        return securityContext;
    }
}
