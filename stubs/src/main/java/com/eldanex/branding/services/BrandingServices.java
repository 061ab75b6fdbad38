/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.branding.services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.eldanex.branding.Branding;
import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.services.UserGroupServices;

/** The brand configurations, by numeric id, seeded from the "branding" records, and the one each user group has (at most one). */
public class BrandingServices {
    private static BrandingServices instance;
    private final Map<Long, Branding> brandings = new TreeMap<Long, Branding>();
    private long nextId = 1;
    private final Map<TeamsNumberIdentifier, TeamsIdentifier> brandingOfGroup = new HashMap<TeamsNumberIdentifier, TeamsIdentifier>();

    public static synchronized BrandingServices getInstance() {
        if (instance == null)
            instance = new BrandingServices();
        return instance;
    }

    private BrandingServices() {
        for (Map<String, String> r : ServerSeed.records("branding")) {
            Branding b = new Branding();
            b.setName(r.get("name"));
            b.setDescription(r.get("description"));
            b.setLocation(r.get("location"));
            store(Long.valueOf(r.get("id")), b);
        }
    }

    private void store(long id, Branding b) {
        Branding stored = copy(b);
        stored.setId(new TeamsNumberIdentifier(id));
        brandings.put(id, stored);
        nextId = Math.max(nextId, id + 1);
    }

    private static Branding copy(Branding b) {
        Branding c = new Branding();
        c.setId(b.getId());
        c.setName(b.getName());
        c.setDescription(b.getDescription());
        c.setLocation(b.getLocation());
        return c;
    }

    private Branding find(TeamsIdentifier id) throws BaseTeamsException {
        Branding b = null;
        try {
            b = brandings.get(Long.valueOf(id.asString()));
        } catch (RuntimeException e) {
            // not a number: no such branding
        }
        if (b == null)
            throw new BaseTeamsException("message.error.branding.notfound", "No brand configuration with id " + id);
        return b;
    }

    public synchronized List<Branding> retrieveAllBrandings(SecuritySession session) throws BaseTeamsException {
        List<Branding> list = new ArrayList<Branding>();
        for (Branding b : brandings.values())
            list.add(copy(b));
        return list;
    }

    public synchronized Branding retrieveBrandingById(TeamsIdentifier id, SecuritySession session) throws BaseTeamsException {
        return copy(find(id));
    }

    public synchronized void addBranding(Branding branding, SecuritySession session) throws BaseTeamsException {
        check(branding);
        store(nextId, branding);
    }

    public synchronized void updateBranding(Branding branding, SecuritySession session) throws BaseTeamsException {
        find(branding.getId());
        check(branding);
        store(Long.valueOf(branding.getId().asString()), branding);
    }

    /** Deletes a brand configuration; a failure carries its reason as the cause. */
    public synchronized void deleteBranding(TeamsIdentifier id, SecuritySession session) throws BaseTeamsException {
        try {
            brandings.remove(Long.valueOf(find(id).getId().asString()));
        } catch (BaseTeamsException e) {
            throw new BaseTeamsException("message.error.branding.delete", "Cannot delete brand configuration " + id, e);
        }
    }

    /** A brand configuration needs a name. */
    private static void check(Branding branding) throws BaseTeamsException {
        if (branding.getName() == null || branding.getName().trim().length() == 0)
            throw new BaseTeamsException("message.error.branding.name", "Brand configuration name is required");
    }

    /** The group's branding, or null. */
    public synchronized Branding retrieveBrandingForUserGroup(TeamsNumberIdentifier userGroupId, SecuritySession session)
            throws BaseTeamsException {
        TeamsIdentifier id = brandingOfGroup.get(userGroupId);
        return id == null ? null : copy(find(id));
    }

    /** Gives the group this branding, in place of the one it had. */
    public synchronized void addUserGroupBranding(TeamsNumberIdentifier userGroupId, TeamsIdentifier brandingId, SecuritySession session)
            throws BaseTeamsException {
        if (UserGroupServices.getInstance().retrieveUserGroup(userGroupId, session) == null)
            throw new BaseTeamsException("message.error.security.usergroup.branding", "No user group " + userGroupId);
        find(brandingId);
        brandingOfGroup.put(userGroupId, brandingId);
    }

    public synchronized void deleteUserGroupBranding(TeamsNumberIdentifier userGroupId, TeamsIdentifier brandingId, SecuritySession session)
            throws BaseTeamsException {
        if (!brandingId.equals(brandingOfGroup.get(userGroupId)))
            throw new BaseTeamsException("message.error.security.usergroup.branding", "User group " + userGroupId + " has not branding " + brandingId);
        brandingOfGroup.remove(userGroupId);
    }
}
