package com.eldanex.web.cache;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.message.util.JmsUtil;
import com.privoza.meta.eng.EngMetaCache;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.personal.PersonalGetterCache;
import com.privoza.servlet.vocab.VocabServlet;
import com.privoza.servlet.workflow.WorkflowPropertyHandle;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helper class for clearing caches that remain in web client legacy code.  These caches
 * need to be cleared when a property is adjusted via the Administration Client because
 * they represent values that affect web client processing, but are kept outside of the
 * cache frameworks that are common to the web and server.
 * <p>
 * These caches include those for user preferences, baseline values, workflow
 * properties, and the  "EngMeta" classes that store locale-specific property
 * information.
 * <p>
 * Clearing these caches involves two steps:
 * <br><ul>
 * <li>Clearing the caches local to the current server process</li>
 * <li>Broadcasting a message to be handled by JMS listeners monitoring the legacy web
 * client cache topic to clear their legacy web client caches</li>
 * </ul>
 */
public class WebClientLegacyCacheCleaner
{
    private static final Log log = LogFactory.getLog(WebClientLegacyCacheCleaner.class);

    private String _topicName = null;

    /**
     * Constructor.
     *
     * @param topicName the name of the topic to which to send JMS messages.
     */
    public WebClientLegacyCacheCleaner(String topicName) throws BaseTeamsException
    {
        // A null topic is rejected here so the failure shows at construction rather than when a
        // message is sent.
        if (topicName == null)
        {
            throw new BaseTeamsException("message.error.common.required-parameter-not-set",
                                         "Topic Name may not be null.");
        }
        _topicName = topicName;
    }

    /**
     * Broadcast a message to all listening clients to clear their web legacy caches.
     *
     * @throws BaseTeamsException if an error occurs.
     */
    public void broadcastClearRemoteLegacyCaches()
        throws BaseTeamsException
    {
        // The JMS type string must match the one the listener compares against, or receivers
        // ignore the message; the map payload is empty because only the type carries meaning.
        JmsUtil.sendMessages(JmsUtil.CONNECTION_FACTORY_JNDI_NAME,
                             _topicName,
                             "Clear web client legacy cache",
                             JmsUtil.buildMessageListForOneMessageMap(new HashMap(0)),
                             false);
    }

    /**
     * Clear the legacy web client caches local to the current process.
     */
    public static void clearLocalLegacyCaches()
    {
        // Each cache below is cleared independently and in sequence; an exception from one stops
        // the later ones from being cleared.
        log.debug("WebClientLegacyCacheCleaner: clearing legacy web client caches...");
        log.debug("Clearing user preferences cache...");

        PersonalGetterCache.getInstance().clearCache();

        log.debug("Clearing web session-specific property caches...");

        LegacyDataCache.clearCache();

        log.debug("Clearing workflow secondary cache...");

        WorkflowPropertyHandle.clearCache();


        log.debug("Clearing API property cache...");

        EngMetaCache.clearCache();

        VocabServlet.clearCache();

        log.debug("Legacy web client cache clearing completed.");
    }
}
