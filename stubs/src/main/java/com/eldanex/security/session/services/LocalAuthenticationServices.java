/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.security.session.services;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;

/** Sessions for users that the web server has authenticated itself (the remote user). */
public class LocalAuthenticationServices {
    private static final LocalAuthenticationServices instance = new LocalAuthenticationServices();

    public static LocalAuthenticationServices getInstance() {
        return instance;
    }

    public SecuritySession createLocalSession(String loginName) throws BaseTeamsException {
        return AuthenticationServices.getInstance().loginRemoteUser(loginName);
    }
}
