package com.eldanex.web.common;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.web.cache.WebClientLegacyCacheListener;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.engine.ConnectionMgr;

/**
 * Listener for the TEAMS web client.  The following tasks are performed:
 * <p>
 * At application startup time, connect to the JMS topic so that TEAMS cache
 * notification messages can be received.</p>
 * <p>
 * At application shutdown time, disconnect from the JMS server and release the
 * engine connections.</p>
 */

public class WebClientLifecycleListener implements ServletContextListener
{

    private final Log log = LogFactory.getLog(WebClientLifecycleListener.class);
    private WebClientLegacyCacheListener _legacyCacheListener = null;

    public WebClientLifecycleListener()
    {
        // The listener is created at construction so contextDestroyed can call disconnect even if
        // connecting failed at startup.
        _legacyCacheListener = new WebClientLegacyCacheListener();
    }

    /**
     * Initialized method to initialize TEAMS' web client.
     *
     * @param event not used.
     */
    public void contextInitialized(ServletContextEvent event)
    {
        log.info("Eldanex Web Client starting up");
        initializeWebClient();
        log.info("Eldanex Web Client started");
    }

    /**
     * Destroyed method to tear down the TEAMS web client.
     */
    public void contextDestroyed(ServletContextEvent event)
    {
        log.info("Eldanex Web Client shutting down");

        // Disconnect from JMS
        log.info("Disconnecting from JMS server");
        // JMS is disconnected before engine connections are released so no cache message is
        // processed during the release.
        _legacyCacheListener.disconnect();

        // Release connections to Eldanex.
        log.info("Closing engine connections to Eldanex");
        ConnectionMgr.getInstance().releaseAll();

        log.info("Eldanex Web Client has been shut down");
    }

    /**
     * Use this method for all initialization tasks for web application startup, including:
     * <p>
     * Connecting to the JMS messaging queue we use for distributed cache messaging.</p>
     */
    private void initializeWebClient()
    {
        // Connect to distributed CacheManager JMS Topic
        log.debug("Connecting to distributed CacheManager JMS Topic");
        try
        {
            // Must use the same topic name the cache helper broadcasts on; a connection failure is
            // only logged and startup continues without remote cache clearing.
            _legacyCacheListener.connect("TEAMS/web");
        }

        catch (BaseTeamsException e)
        {
            log.error("Error contacting JMS Server. Verify your JMS port");
            LogUtils.logException(e);
        }
    }
}
