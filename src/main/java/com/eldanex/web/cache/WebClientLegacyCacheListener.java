package com.eldanex.web.cache;

import com.eldanex.cache.TeamsClientLegacyCacheListener;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Monitors the JMS (distributed) cache notification queue messages, and clears the
 * legacy web client caches.
 */
public class WebClientLegacyCacheListener extends TeamsClientLegacyCacheListener
{
    private static final Log log = LogFactory.getLog(WebClientLegacyCacheListener.class);

    /**
     * The callback called if a message was received by this class' configured
     * JMS MessageListener.
     *
     * @param msg jms message object
     */
    @Override
    public void onMessage(Message msg)
    {
        // The superclass handles the message first, so its processing runs even when this class
        // does not recognise the type.
        super.onMessage(msg);
        try
        {
            if (log.isDebugEnabled())
            {
                log.debug("WebClientLegacyCacheListener: received message " + msg.getJMSType());
            }
            // A non-map message throws ClassCastException here and is only logged, so other
            // message kinds never clear caches.
            MapMessage mapMsg = (MapMessage) msg;
            // The literal must stay identical to the type sent by the cache cleaner's broadcast.
            if ("Clear web client legacy cache".equals(mapMsg.getJMSType()))
            {
                // clear TEAMS client legacy caches
                WebClientLegacyCacheCleaner.clearLocalLegacyCaches();
            }

        }
        catch (JMSException e)
        {
            log.warn("WebClientLegacyCacheListener: caught JMSException while processing message.");
            log.warn("WebClientLegacyCacheListener: " + " caught JMSException while processing message." +
                     e.getMessage());
        }
        catch (ClassCastException e)
        {
            log.warn("WebClientLegacyCacheListener: message is not a MapMessage.  Cannot process.");
        }
    }
}
