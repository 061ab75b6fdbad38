package com.eldanex.web.common;

import com.eldanex.cache.CacheConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.net.HostnameUtils;
import com.eldanex.common.prefs.PrefData;
import com.eldanex.common.prefs.PrefDataId;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.system.services.SystemServices;
import com.eldanex.user.ClientSession;
import com.eldanex.user.services.UserServices;
import com.eldanex.web.cache.WebClientLegacyCacheListener;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.engine.ConnectionMgr;

/**
 * Lifecycle listener of the Eldanex Web Client.
 * <p/>
 * On startup it connects the legacy cache listener to the clients cache
 * topic. On shutdown it disconnects from that topic, logs out the expired
 * sessions of this host together with its own internal session and
 * releases the engine connections.
 */
public class WebClientLifecycleListener implements ServletContextListener {

    // Logger
    private final Log log = LogFactory.getLog(WebClientLifecycleListener.class);

    // Legacy Cache Listener
    private WebClientLegacyCacheListener _legacyCacheListener = null;
    /**
     * Stays null until shutdown, which creates it to clean up sessions and then logs it out too.
     */
    private SecuritySession internalSecuritySession = null;

    public WebClientLifecycleListener() {
        _legacyCacheListener = new WebClientLegacyCacheListener();
    }


    public void contextInitialized(ServletContextEvent event) {
        log.info("Eldanex Web Client starting up");
        initializeWebClient();
        log.info("Eldanex Web Client started");
    }

    public void contextDestroyed(ServletContextEvent event) {
        log.info("Eldanex Web Client shutting down");

        // Disconnect from the JMS Server if supported
        log.info("Disconnecting from JMS server");
        // Disconnecting first stops cache-clear messages from arriving while the rest of shutdown
        // runs.
        _legacyCacheListener.disconnect();

        try {

            // Clean up sessions for this server in just in case
            internalSecuritySession = AuthenticationServices.getInstance().createInternalServerSession();

            //Get the session timeout
            PrefDataId prefDataId = new PrefDataId("COMMON", "SERVER", "SESSION_TIMEOUT_IN_MINS");
            // The setting holds minutes; a non-numeric value makes parseLong throw
            // NumberFormatException, which the catch below does not handle.
            PrefData prefData = SystemServices.getInstance()
                    .retrieveSystemSettingsByPrefDataId(prefDataId, internalSecuritySession);
            long sessionTimeout = 0;
            if (prefData.getValue() != null) {
                sessionTimeout = Long.parseLong(prefData.getValue());
                // Twice the timeout in milliseconds, e.g. 30 minutes gives 30*60*1000*2 =
                // 3,600,000 ms.
                sessionTimeout = sessionTimeout * 60 * 1000 * 2;
            }

            ClientSession[] clientSessions = UserServices.getInstance().retrieveAllClientSessions(internalSecuritySession);

            List<Long> sessionIds = new ArrayList<>();

            String hostName = HostnameUtils.getHostname();
            // Only sessions whose client address equals this host name, case ignored, are
            // considered, and the internal session itself is skipped. When no timeout is set,
            // sessionTimeout stays 0 and no client session is chosen.
            for (ClientSession clientSession : clientSessions) {

                // Only logout sessions which are from your server
                if (clientSession.getClientMachineAddress().equalsIgnoreCase(hostName) &&
                        internalSecuritySession.getId() != clientSession.getSessionId() &&
                        sessionTimeout != 0) {

                    long lastPinged = clientSession.getTimePinged().getTime();
                    long currentTime = System.currentTimeMillis();

                    // A session is logged out only when its last ping is older than twice the
                    // timeout.
                    if ((currentTime - lastPinged) > sessionTimeout) {
                        sessionIds.add(clientSession.getSessionId());
                    }
                }
            }

            // Don't forget to log yourself out
            sessionIds.add(internalSecuritySession.getId());

            if (sessionIds != null)
                AuthenticationServices.getInstance().logoutSessions(sessionIds, true, internalSecuritySession);

        } catch (BaseTeamsException e) {
            // Any failure above skips the logout but not the release of engine connections below.
            log.debug("Caught : " + e.getClass() + "\n" + e.getMessage());
        }

        log.info("Closing engine connections to Eldanex");
        // Runs whether or not the session cleanup succeeded.
        ConnectionMgr.getInstance().releaseAll();

        log.info("Eldanex Web Client has been shut down");
    }


    private void initializeWebClient() {

        // Connect to the CacheManager
        log.debug("Connecting to distributed CacheManager JMS Topic");
        try {
            // If connecting fails, the error is only logged and startup continues without
            // cache-clear messages.
            _legacyCacheListener.connect(CacheConstants.CACHE_TOPIC_CLIENTS);
        } catch (BaseTeamsException e) {
            log.error("Error contacting JMS Server. Verify your JMS port");
            LogUtils.logException(e);
        }

    }


}
