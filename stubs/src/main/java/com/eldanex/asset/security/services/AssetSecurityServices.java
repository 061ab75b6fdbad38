/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.security.services;

import java.util.ArrayList;
import java.util.List;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdMap;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecurityPolicy;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.services.SecurityPolicyServices;
import com.eldanex.security.AccessControlDescriptor;

/** The access an asset gives a session, from the security policies applied to it (its SECURITY POLICIES field). */
public class AssetSecurityServices {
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
            List<Object> ids = asset.getValues(MetadataFieldConstants.METADATA_FIELD_ID__SECURITY_POLICIES);
            TeamsNumberIdentifier[] policyIds = new TeamsNumberIdentifier[ids.size()];
            for (int i = 0; i < policyIds.length; i++)
                policyIds[i] = new TeamsNumberIdentifier(((Number) ids.get(i)).longValue());
            map.put(assetId, SecurityPolicyServices.getInstance().retrieveAccessControlDescriptor(policyIds, session));
        }
        return map;
    }

    /** The security policies of each stored asset (a SecurityPolicy[] per asset id). */
    public AssetIdMap retrieveSecurityPoliciesForAssets(AssetIdentifier[] assetIds, SecuritySession session) throws BaseTeamsException {
        AssetIdMap map = new AssetIdMap();
        for (AssetIdentifier assetId : assetIds) {
            Asset asset = AssetServices.getInstance().find(assetId.asString());
            if (asset == null)
                continue;
            List<SecurityPolicy> policies = new ArrayList<SecurityPolicy>();
            for (Object id : asset.getValues(MetadataFieldConstants.METADATA_FIELD_ID__SECURITY_POLICIES)) {
                SecurityPolicy policy = SecurityPolicyServices.getInstance().findPolicy(((Number) id).longValue());
                if (policy != null)
                    policies.add(policy);
            }
            map.put(assetId, policies.toArray(new SecurityPolicy[policies.size()]));
        }
        return map;
    }

    /** Applies the policies to the assets, in place of the ones they had when replace is set; the assets must be locked by the user. */
    public void assignSecurityPoliciesToAssets(AssetIdentifier[] assetIds, TeamsNumberIdentifier[] policyIds, boolean replace,
            SecuritySession session) throws BaseTeamsException {
        for (TeamsNumberIdentifier policyId : policyIds)
            SecurityPolicyServices.getInstance().retrieveSecurityPolicy(policyId, session);
        for (AssetIdentifier assetId : assetIds) {
            List<Object> held = lockedAsset(assetId, session).getValues(MetadataFieldConstants.METADATA_FIELD_ID__SECURITY_POLICIES);
            synchronized (held) {
                if (replace)
                    held.clear();
                for (TeamsNumberIdentifier policyId : policyIds)
                    if (!held.contains(Integer.valueOf(policyId.getTeamsNumberId().intValue())))
                        held.add(Integer.valueOf(policyId.getTeamsNumberId().intValue()));
            }
        }
    }

    /** Removes the policies from the assets, which must be locked by the user. */
    public void unassignSecurityPoliciesFromAssets(AssetIdentifier[] assetIds, TeamsNumberIdentifier[] policyIds, SecuritySession session)
            throws BaseTeamsException {
        for (AssetIdentifier assetId : assetIds) {
            List<Object> held = lockedAsset(assetId, session).getValues(MetadataFieldConstants.METADATA_FIELD_ID__SECURITY_POLICIES);
            synchronized (held) {
                for (TeamsNumberIdentifier policyId : policyIds)
                    held.remove(Integer.valueOf(policyId.getTeamsNumberId().intValue()));
            }
        }
    }

    private static Asset lockedAsset(AssetIdentifier assetId, SecuritySession session) throws BaseTeamsException {
        Asset asset = AssetServices.getInstance().retrieveAsset(assetId, null, session);
        if (!session.getUserId().asString().equals(AssetServices.getInstance().retrieveLockHolder(assetId)))
            throw new BaseTeamsException("message.error.asset.notlocked", "Asset " + assetId + " is not locked by the user");
        return asset;
    }

    /** The access control descriptor of one asset; an asset that doesn't exist is an error. */
    public AccessControlDescriptor retrieveAssetAccessControlDescriptor(AssetIdentifier assetId, SecuritySession session)
            throws BaseTeamsException {
        AccessControlDescriptor descriptor = (AccessControlDescriptor) retrieveAssetAccessControlDescriptors(
                new AssetIdentifier[] {assetId}, session).getAssociatedObjectForAssetId(assetId);
        if (descriptor == null)
            throw new BaseTeamsException("message.error.asset.not-found", "No asset with id " + assetId);
        return descriptor;
    }
}
