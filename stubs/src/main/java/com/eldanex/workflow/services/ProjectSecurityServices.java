/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.workflow.services;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.BulkAssetResult;
import com.eldanex.asset.security.services.AssetSecurityServices;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;

/** The security policies of projects; a project is kept as an asset of the store, so its policies are the asset's. */
public class ProjectSecurityServices {
    private static final ProjectSecurityServices instance = new ProjectSecurityServices();

    public static ProjectSecurityServices getInstance() {
        return instance;
    }

    /** Applies the policies to the projects (in place of the ones they had when replace is set), locking each while it changes. */
    public void assignSecurityPoliciesToProjects(TeamsIdentifier[] projectIds, TeamsNumberIdentifier[] policyIds, boolean replace,
            SecuritySession session) throws BaseTeamsException {
        AssetIdentifier[] assetIds = new AssetIdentifier[projectIds.length];
        for (int i = 0; i < projectIds.length; i++)
            assetIds[i] = new AssetIdentifier(projectIds[i].asString());
        BulkAssetResult locked = AssetServices.getInstance().lockAssets(assetIds, session);
        try {
            if (!locked.getListOfFailedAssetId().isEmpty())
                throw new BaseTeamsException("message.error.security.securitypolicy.save", "Projects could not be locked: "
                        + locked.getListOfFailedAssetId());
            AssetSecurityServices.getInstance().assignSecurityPoliciesToAssets(assetIds, policyIds, replace, session);
        } finally {
            AssetServices.getInstance().unlockAssets(locked.getListOfSuccessfulAssetId().toArray(new AssetIdentifier[0]), session);
        }
    }
}
