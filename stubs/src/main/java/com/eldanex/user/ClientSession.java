/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.user;

import java.util.Date;

/**
 * An open session as the user services list it: who (login and full name, role), since when, last
 * seen when, from where (the server's client is this web application: the address of its host), whether
 * through the web client, and its single sign-on token (none without a sign-on service).
 */
public class ClientSession {
    private final long sessionId;
    private final String loginName;
    private final String userName;
    private final String roleName;
    private final Date timeLoggedOn;
    private final Date timePinged;

    public ClientSession(long sessionId, String loginName, String userName, String roleName, Date timeLoggedOn, Date timePinged) {
        this.sessionId = sessionId;
        this.loginName = loginName;
        this.userName = userName;
        this.roleName = roleName;
        this.timeLoggedOn = timeLoggedOn;
        this.timePinged = timePinged;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getUserName() {
        return userName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getClientMachineAddress() {
        try {
            return java.net.InetAddress.getLocalHost().getHostAddress();
        } catch (java.net.UnknownHostException e) {
            return java.net.InetAddress.getLoopbackAddress().getHostAddress();
        }
    }

    public Date getTimeLoggedOn() {
        return timeLoggedOn;
    }

    public Date getTimePinged() {
        return timePinged;
    }

    public boolean isWebClient() {
        return true;
    }

    public String getSsoToken() {
        return null;
    }
}
