/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.metadata.services;

import java.util.HashSet;
import java.util.Set;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;

/** Renditions of assets: an asset has a PDF preview when it is a PDF itself. */
public class AssetRenditionHelper {
    public static Set<AssetIdentifier> hasPDFPreview(AssetIdentifier[] assetIds, SecuritySession session) throws BaseTeamsException {
        Set<AssetIdentifier> found = new HashSet<AssetIdentifier>();
        for (AssetIdentifier assetId : assetIds) {
            com.eldanex.asset.Asset asset = AssetServices.getInstance().find(assetId.asString());
            if (asset != null && "application/pdf".equals(asset.getValue(new com.eldanex.entity.TeamsIdentifier("ELDANEX.FIELD.MIME TYPE"))))
                found.add(assetId);
        }
        return found;
    }
}
