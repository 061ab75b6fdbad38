/*
 * Clears the legacy web client caches, either in this JVM or by sending a message to a JMS topic.
 * Each instance is bound to one topic name, which is checked as non-null and fixed at construction
 * and then used for every broadcast. The static local clear needs no instance or topic.
 */
package com.eldanex.web.cache;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.message.util.JmsUtil;
import com.privoza.meta.eng.EngMetaCache;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.personal.PersonalGetterCache;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WebClientLegacyCacheCleaner
{

	// Logger
	private static final Log log =
		LogFactory.getLog(WebClientLegacyCacheCleaner.class);

	private String _topicName = null;
	
	public WebClientLegacyCacheCleaner(String topicName)
		throws BaseTeamsException
	{
		if(topicName!=null)
		{
			_topicName = topicName;
		}
		else
		{
			// Rejecting null here means broadcastClearRemoteLegacyCaches never sends to a null
			// topic.
			throw new BaseTeamsException("message.error.common.required-parameter-not-set",
                "Topic Name may not be null.");
		}
	}


	public void broadcastClearRemoteLegacyCaches()
		throws BaseTeamsException
	{
		// The message map is empty, so the message carries only its label and no data.
		JmsUtil.sendMessages(JmsUtil.CONNECTION_FACTORY_JNDI_NAME,
			_topicName,
			"Clear web client legacy cache",
			JmsUtil.buildMessageListForOneMessageMap(new HashMap(0)),
			false);
	}


	/**
	 * The three clears run in turn, and an exception from one leaves the later ones undone.
	 */
	public static void clearLocalLegacyCaches()
	{
		log.debug("WebClientLegacyCacheCleaner: clearing legacy web client caches...");

		// Clear user preferences cache
		log.debug("Clearing user preferences cache...");
		PersonalGetterCache.getInstance().clearCache();

		// Clear session-specific property caches
		log.debug("Clearing web session-specific property caches...");
		LegacyDataCache.clearCache();

		log.debug("Clearing workflow secondary cache...");

		log.debug("Clearing API property cache...");
		// Clear API property caches
		EngMetaCache.clearCache();

		log.debug("Legacy web client cache clearing completed.");
	}
}
