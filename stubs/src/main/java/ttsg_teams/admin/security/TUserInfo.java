/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.admin.security;

/** A user as the legacy security API lists it: name, login, group (role) name and whether disabled. */
public class TUserInfo {
    private final String username;
    private final String loginId;
    private final String groupName;
    private final boolean disabled;

    public TUserInfo(String username, String loginId, String groupName, boolean disabled) {
        this.username = username;
        this.loginId = loginId;
        this.groupName = groupName;
        this.disabled = disabled;
    }

    public String getUsername() {
        return username;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
