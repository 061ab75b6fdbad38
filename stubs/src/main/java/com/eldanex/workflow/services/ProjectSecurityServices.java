/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.workflow.services;

import java.util.List;

import com.eldanex.asset.Asset;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;

/** Security policies of projects and assets: a project is kept as an asset, its policies in its SECURITY POLICIES field. */
public class ProjectSecurityServices {
    private static final ProjectSecurityServices instance = new ProjectSecurityServices();
    private static final TeamsIdentifier SECURITY_POLICIES = new TeamsIdentifier("ELDANEX.FIELD.SECURITY POLICIES");

    public static ProjectSecurityServices getInstance() {
        return instance;
    }

    /** Applies the policies to each object: they replace its policies when replace is set, else they are added. */
    public void assignSecurityPoliciesToProjects(TeamsIdentifier[] ids, TeamsNumberIdentifier[] policyIds, boolean replace,
            SecuritySession session) throws BaseTeamsException {
        for (TeamsIdentifier id : ids) {
            Asset asset = AssetServices.getInstance().find(id.asString());
            if (asset == null)
                throw new BaseTeamsException("message.error.asset.not-found", "No object with id " + id);
            synchronized (asset) {
                List<Object> values = asset.getValues(SECURITY_POLICIES);
                if (replace)
                    values.clear();
                for (TeamsNumberIdentifier policyId : policyIds)
                    if (!values.contains(Integer.valueOf(policyId.getTeamsNumberId().intValue())))
                        values.add(Integer.valueOf(policyId.getTeamsNumberId().intValue()));
            }
        }
    }
}
