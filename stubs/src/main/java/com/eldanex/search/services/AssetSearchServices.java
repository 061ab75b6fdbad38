/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search.services;

import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;

/** Searches over the asset store; their hits are result sets of AssetServices. */
public class AssetSearchServices {
    private static final AssetSearchServices instance = new AssetSearchServices();

    public static AssetSearchServices getInstance() {
        return instance;
    }

    public void deleteSearchResults(long[] resultIds, SecuritySession session) throws BaseTeamsException {
        for (long id : resultIds)
            AssetServices.getInstance().deleteResultSet(id);
    }
}
