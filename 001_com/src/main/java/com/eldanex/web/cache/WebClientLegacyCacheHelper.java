/*
 * Sends one legacy cache clear broadcast on the clients cache topic through a new cleaner, passing
 * on any construction or send error.
 */
package com.eldanex.web.cache;

import com.eldanex.cache.CacheConstants;
import com.eldanex.common.exception.BaseTeamsException;

public class WebClientLegacyCacheHelper
{
	public static void clearRemoteWebClientLegacyCaches()
		throws BaseTeamsException
	{
		WebClientLegacyCacheCleaner helper =
			new WebClientLegacyCacheCleaner(CacheConstants.CACHE_TOPIC_CLIENTS);
		helper.broadcastClearRemoteLegacyCaches();
	}
}
