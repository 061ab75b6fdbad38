package com.eldanex.web.cache;

import com.eldanex.common.exception.BaseTeamsException;

/*
 * "Manager" class that centralizes the web client legacy cache clear functionality
 * from users of the class by containing the code that is used to broadcast
 * messages to other web client JVMs (hosted whether on the same server or
 * remote servers).
 */

public class WebClientLegacyCacheHelper
{
    /**
     * Sends a message over the JMS topic to tell the receiving web client's listener to
     * clear their respective (web client legacy) caches.
     *
     * @throws BaseTeamsException Thrown if an error occurs.
     */
    public static void clearRemoteWebClientLegacyCaches() throws BaseTeamsException
    {
        // The topic name must match the one the lifecycle listener connects to, or the broadcast
        // reaches no web client.
        WebClientLegacyCacheCleaner helper = new WebClientLegacyCacheCleaner("TEAMS/web");
        helper.broadcastClearRemoteLegacyCaches();
    }

}
