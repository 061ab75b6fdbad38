/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.branding.services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eldanex.branding.Branding;
import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.services.UserGroupServices;

/** The brand configurations, seeded from the "branding" records, and the one each user group has (at most one). */
public class BrandingServices {
    private static final BrandingServices instance = new BrandingServices();
    private final Map<TeamsIdentifier, Branding> brandings = new LinkedHashMap<TeamsIdentifier, Branding>();
    private final Map<TeamsNumberIdentifier, TeamsIdentifier> brandingOfGroup = new HashMap<TeamsNumberIdentifier, TeamsIdentifier>();

    private BrandingServices() {
        for (Map<String, String> r : ServerSeed.records("branding")) {
            Branding branding = new Branding();
            branding.setId(new TeamsIdentifier(r.get("id")));
            branding.setName(r.get("name"));
            branding.setDescription(r.get("description"));
            brandings.put(branding.getId(), branding);
        }
    }

    public static BrandingServices getInstance() {
        return instance;
    }

    public synchronized List<Branding> retrieveAllBrandings(SecuritySession session) throws BaseTeamsException {
        return new ArrayList<Branding>(brandings.values());
    }

    /** The group's branding, or null. */
    public synchronized Branding retrieveBrandingForUserGroup(TeamsNumberIdentifier userGroupId, SecuritySession session)
            throws BaseTeamsException {
        TeamsIdentifier id = brandingOfGroup.get(userGroupId);
        return id == null ? null : brandings.get(id);
    }

    /** Gives the group this branding, in place of the one it had. */
    public synchronized void addUserGroupBranding(TeamsNumberIdentifier userGroupId, TeamsIdentifier brandingId, SecuritySession session)
            throws BaseTeamsException {
        if (UserGroupServices.getInstance().retrieveUserGroup(userGroupId, session) == null || !brandings.containsKey(brandingId))
            throw new BaseTeamsException("message.error.security.usergroup.branding", "No user group " + userGroupId + " or branding " + brandingId);
        brandingOfGroup.put(userGroupId, brandingId);
    }

    public synchronized void deleteUserGroupBranding(TeamsNumberIdentifier userGroupId, TeamsIdentifier brandingId, SecuritySession session)
            throws BaseTeamsException {
        if (!brandingId.equals(brandingOfGroup.get(userGroupId)))
            throw new BaseTeamsException("message.error.security.usergroup.branding", "User group " + userGroupId + " has not branding " + brandingId);
        brandingOfGroup.remove(userGroupId);
    }
}
