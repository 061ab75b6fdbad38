/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.security.session.services;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.eldanex.common.digest.Digest;
import com.eldanex.common.digest.TeamsDigestException;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.InvalidSecuritySessionException;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.services.UserServices;

import ttsg_teams.admin.security.TSecCtx;

/** Logs users in against the stand-in's user store and keeps the open sessions. */
public class AuthenticationServices {
    private static final AuthenticationServices instance = new AuthenticationServices();
    private final AtomicInteger nextSessionId = new AtomicInteger(1);
    private final Map<Integer, SecuritySession> sessions = new ConcurrentHashMap<Integer, SecuritySession>();
    /** When each open session logged in, and when it was last checked (its last sign of life). */
    private final Map<Integer, Date> loginTimes = new ConcurrentHashMap<Integer, Date>();
    private final Map<Integer, Date> pingTimes = new ConcurrentHashMap<Integer, Date>();
    private final Map<Integer, String> digests = new ConcurrentHashMap<Integer, String>();

    public static AuthenticationServices getInstance() {
        return instance;
    }

    public SecuritySession login(String loginName, String password) throws BaseTeamsException {
        TeamsUser user = UserServices.getInstance().findByLoginName(loginName);
        if (user == null || user.isDisabled() || !UserServices.getInstance().checkPassword(user, password))
            throw new BaseTeamsException("message.error.login.failed", "Wrong login name or password for " + loginName);
        return open(user);
    }

    SecuritySession open(TeamsUser user) {
        TSecCtx ctx = new TSecCtx(nextSessionId.getAndIncrement(), user.getUserId().asString(), user.getLoginName(),
                user.getRoleId().asLong().intValue(), TeamsUser.isSystemAdministrator(user.getRoleId()));
        SecuritySession session = new SecuritySession(ctx);
        sessions.put(ctx.getSessionId(), session);
        loginTimes.put(ctx.getSessionId(), new Date());
        pingTimes.put(ctx.getSessionId(), new Date());
        return session;
    }

    public Date getLoginTime(int sessionId) {
        return loginTimes.get(sessionId);
    }

    public Date getPingTime(int sessionId) {
        return pingTimes.get(sessionId);
    }

    /** A random digest made for the session the first time it is asked for. */
    public String getMessageDigest(int sessionId) {
        return digests.computeIfAbsent(sessionId, id -> {
            try {
                return Digest.toString(Digest.generateUniqueDigest("SHA-256"));
            } catch (TeamsDigestException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** A user whom the caller has already authenticated (the web code checks the preference that allows it). */
    public SecuritySession loginPreAuthorizedUser(String loginName) throws BaseTeamsException {
        return open(enabledUser(loginName));
    }

    /** A user an authorized FQS caller acts for (the web code checks FQSAUTHORIZED_USERS). */
    public SecuritySession loginFQSAuthorizedUser(String loginName) throws BaseTeamsException {
        return open(enabledUser(loginName));
    }

    /** A user authenticated by the web server (the remote user of the request). */
    public SecuritySession loginRemoteUser(String loginName) throws BaseTeamsException {
        return open(enabledUser(loginName));
    }

    /** No outside directory is reachable here, so external authentication checks the local store. */
    public SecuritySession loginUsingExternalAuthentication(String loginName, String password) throws BaseTeamsException {
        return login(loginName, password);
    }

    private TeamsUser enabledUser(String loginName) throws BaseTeamsException {
        TeamsUser user = UserServices.getInstance().findByLoginName(loginName);
        if (user == null || user.isDisabled())
            throw new BaseTeamsException("message.error.login.failed", "No enabled user " + loginName);
        return user;
    }
    /** An open session by its id (a caller of the server that holds a session id hands it in), or null. */
    public SecuritySession retrieveSecuritySessionInternal(long sessionId) throws BaseTeamsException {
        return sessions.get((int) sessionId);
    }

    /** Fails when the session is no longer open on the server. */
    public void authenticateUserSession(SecuritySession session) throws BaseTeamsException {
        if (session == null || !sessions.containsKey(session.getId()))
            throw new InvalidSecuritySessionException("message.error.session.invalid", "The session is no longer valid.");
        pingTimes.put(session.getId(), new Date());
    }

    /** Single sign-on tickets come from a sign-in service that is not here: no ticket is valid. */
    public SecuritySession getSecuritySession(String ticket) throws BaseTeamsException {
        throw new InvalidSecuritySessionException("message.error.session.invalid", "Unknown sign-on ticket.");
    }

    public void logout(SecuritySession session) throws BaseTeamsException {
        sessions.remove(session.getId());
    }

    public void logoutSessions(List<Long> sessionIds, boolean force, SecuritySession session) throws BaseTeamsException {
        for (Long id : sessionIds)
            sessions.remove(id.intValue());
    }

    /** The open sessions by id (read by the user services for the current users). */
    public Map<Integer, SecuritySession> getOpenSessions() {
        return sessions;
    }
}
