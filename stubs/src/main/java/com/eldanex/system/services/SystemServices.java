/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.system.services;

import com.eldanex.common.cache.CacheManager;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;

/** System-wide operations of the server. */
public class SystemServices {
    private static final SystemServices instance = new SystemServices();

    public static SystemServices getInstance() {
        return instance;
    }

    /** Empties the caches of the server (this process holds the clients' caches too). */
    public void clearSystemCaches(SecuritySession session) throws BaseTeamsException {
        CacheManager.getInstance().removeAllCachedCategories();
    }
}
