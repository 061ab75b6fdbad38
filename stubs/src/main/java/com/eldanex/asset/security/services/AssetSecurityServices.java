/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.security.services;

import java.util.List;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdMap;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.services.SecurityPolicyServices;

/** The access an asset gives a session, from the security policies applied to it (its SECURITY POLICIES field). */
public class AssetSecurityServices {
    private static final TeamsIdentifier SECURITY_POLICIES = new TeamsIdentifier("ELDANEX.FIELD.SECURITY POLICIES");
    private static final AssetSecurityServices instance = new AssetSecurityServices();

    public static AssetSecurityServices getInstance() {
        return instance;
    }

    /** The access control descriptor of each stored asset; assets that don't exist have none. */
    public AssetIdMap retrieveAssetAccessControlDescriptors(AssetIdentifier[] assetIds, SecuritySession session)
            throws BaseTeamsException {
        AssetIdMap map = new AssetIdMap();
        for (AssetIdentifier assetId : assetIds) {
            Asset asset = AssetServices.getInstance().find(assetId.asString());
            TeamsNumberIdentifier[] projectPolicies = com.privoza.workflow.ProjectFactory.retrievePolicyIds(assetId.asString());
            if (asset == null && projectPolicies != null)
                map.put(assetId, SecurityPolicyServices.getInstance().retrieveAccessControlDescriptor(projectPolicies, session));
            if (asset == null)
                continue;
            List<Object> ids = asset.getValues(SECURITY_POLICIES);
            TeamsNumberIdentifier[] policyIds = new TeamsNumberIdentifier[ids.size()];
            for (int i = 0; i < policyIds.length; i++)
                policyIds[i] = new TeamsNumberIdentifier(((Number) ids.get(i)).longValue());
            map.put(assetId, SecurityPolicyServices.getInstance().retrieveAccessControlDescriptor(policyIds, session));
        }
        return map;
    }
}
