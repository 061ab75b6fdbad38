package com.privoza.servlet.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class contains an application-level map of video sessions.
 */
public class SessionManager {
    private static final Log log = LogFactory.getLog(SessionManager.class);
    /**
     * A concurrent map shared by all threads through static methods, keyed by security session ID;
     * a later registration with the same ID replaces the earlier session.
     */
    private static Map<Integer, Session> _sessionMap = new ConcurrentHashMap<Integer,Session>(101);

    /**
     * Registers a video session object.
     * @param session The session
     */
    public static void registerVideoSession(Session session) {
        _sessionMap.put(session.getSessionId(), session);
        if (log.isDebugEnabled()) {
            log.debug("Registered video session " + session.getSessionId());
        }

    }

    /**
     * Unregisters the session from the map.
     * @param session The session
     */
    public static void unregisterVideoSession(Session session) {
        // Removal is by ID only, so it also removes a different Session registered under the same
        // ID.
        if (_sessionMap.remove(Integer.valueOf(session.getSessionId())) != null ) {
            if (log.isDebugEnabled()) {
                log.debug("Unegistered video session " + session.getSessionId());
            }
        }
    }

    /**
     * Given a known video session id, return the object if we are aware of it.
     * @param sessionId The Session Id
     * @return Session object if found; null otherwise
     */
    public static Session getVideoSession(int sessionId) {
        return _sessionMap.get(sessionId);
    }

}
