/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.admin.services;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;

/** Administration of assets: the transient asset collections (the seed's transientAssets records). */
public class AssetAdminServices {
    private static final AssetAdminServices instance = new AssetAdminServices();

    public static AssetAdminServices getInstance() {
        return instance;
    }

    /** The assets of a transient collection; an unknown collection is an error. */
    public AssetIdentifier[] retrieveTransientAssets(long collectionId, SecuritySession session) throws BaseTeamsException {
        for (Map<String, String> collection : ServerSeed.records("transientAssets"))
            if (String.valueOf(collectionId).equals(collection.get("id"))) {
                List<AssetIdentifier> ids = new ArrayList<AssetIdentifier>();
                for (String id : collection.get("assets").split(","))
                    ids.add(new AssetIdentifier(id.trim()));
                return ids.toArray(new AssetIdentifier[ids.size()]);
            }
        throw new BaseTeamsException("message.error.common.invalid-request", "No transient asset collection " + collectionId);
    }
}
