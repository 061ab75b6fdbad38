/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.role.services;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.role.Feature;
import com.eldanex.role.Role;
import com.eldanex.role.RoleFeatureEnablement;
import com.eldanex.role.RoleIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserCriteria;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.services.UserServices;

/**
 * The server's roles, seeded from the "role" records (restricted: comma separated tokens), and the
 * feature tokens (function enablement tokens) a role can be restricted from, from the "feature" records.
 */
public class RoleServices {
    private static final RoleServices instance = new RoleServices();
    private final Map<Long, Role> roles = new TreeMap<Long, Role>();
    private final Map<TeamsIdentifier, Feature> features = new LinkedHashMap<TeamsIdentifier, Feature>();

    private RoleServices() {
        for (Map<String, String> r : ServerSeed.records("role")) {
            Role role = new Role(new RoleIdentifier(Long.valueOf(r.get("id"))), r.get("name"), r.get("description"));
            String restricted = r.get("restricted");
            if (restricted != null)
                for (String token : restricted.split(","))
                    if (token.trim().length() > 0)
                        role.getRestrictedTokens().add(token.trim());
            roles.put(role.getRoleId().asLong(), role);
        }
        for (Map<String, String> r : ServerSeed.records("feature")) {
            Feature feature = new Feature();
            feature.setId(new TeamsIdentifier(r.get("id")));
            feature.setDescription(r.get("description"));
            feature.setAction(r.get("action"));
            feature.setTarget(r.get("target"));
            feature.setCustomFET("Y".equals(r.get("custom")) ? "Y" : "N");
            features.put(feature.getId(), feature);
        }
    }

    public static RoleServices getInstance() {
        return instance;
    }

    public synchronized Role findRole(long roleId) {
        return roles.get(roleId);
    }

    public synchronized Role[] retrieveRoles(SecuritySession session) throws BaseTeamsException {
        return roles.values().toArray(new Role[0]);
    }

    public synchronized List<Feature> retrieveAllFeatures(SecuritySession session) throws BaseTeamsException {
        return new ArrayList<Feature>(features.values());
    }

    /** For each feature, whether the role may use it. */
    public synchronized List<RoleFeatureEnablement> retrieveFeaturePermissions(RoleIdentifier roleId, SecuritySession session)
            throws BaseTeamsException {
        Role role = roles.get(roleId.asLong());
        if (role == null)
            throw new BaseTeamsException("message.error.role.notfound", "No role " + roleId);
        List<RoleFeatureEnablement> list = new ArrayList<RoleFeatureEnablement>();
        for (Feature feature : features.values())
            list.add(new RoleFeatureEnablement(feature.getId(), !role.isRestricted(feature.getId().asString())));
        return list;
    }

    /** Creates the role (no id) or saves it; it may use the features given and is restricted from the other ones. */
    public synchronized void createOrUpdateRole(Role data, List<Feature> enabled, SecuritySession session) throws BaseTeamsException {
        if (data.getName() == null || data.getName().trim().length() == 0)
            throw new BaseTeamsException("message.error.role.name.required", "A role needs a name");
        Role role = data.getId() == null ? null : roles.get(data.getId().asLong());
        if (role == null) {
            long id = roles.isEmpty() ? 1 : ((TreeMap<Long, Role>) roles).lastKey() + 1;
            role = new Role(new RoleIdentifier(id), null, null);
            roles.put(id, role);
        }
        role.setName(data.getName());
        role.setDescription(data.getDescription());
        List<TeamsIdentifier> enabledIds = new ArrayList<TeamsIdentifier>();
        for (Feature feature : enabled)
            enabledIds.add(feature.getId());
        for (Feature feature : features.values())
            if (enabledIds.contains(feature.getId()))
                role.getRestrictedTokens().remove(feature.getId().asString());
            else
                role.getRestrictedTokens().add(feature.getId().asString());
    }

    /** Removes the roles no user has; returns the ones that are kept because users have them. */
    public synchronized List<Role> removeRoles(List<Role> list, SecuritySession session) throws BaseTeamsException {
        List<Role> kept = new ArrayList<Role>();
        TeamsUser[] users = UserServices.getInstance().retrieveUsers(new UserCriteria(), session);
        for (Role role : list) {
            boolean inUse = false;
            for (TeamsUser user : users)
                inUse |= role.getId().equals(user.getRoleId());
            if (inUse)
                kept.add(role);
            else
                roles.remove(role.getId().asLong());
        }
        return kept;
    }

    public synchronized void createOrUpdateFeature(Feature feature, SecuritySession session) throws BaseTeamsException {
        if (feature.getId() == null || feature.getId().asString() == null || feature.getId().asString().trim().length() == 0)
            throw new BaseTeamsException("message.error.role.feature.id.required", "A feature needs an id");
        features.put(feature.getId(), feature);
    }

    /** Removes custom features, and the roles' restrictions from them. */
    public synchronized void removeFeatures(List<TeamsIdentifier> ids, SecuritySession session) throws BaseTeamsException {
        for (TeamsIdentifier id : ids) {
            Feature feature = features.get(id);
            if (feature == null || !"Y".equals(feature.getCustomFET()))
                throw new BaseTeamsException("message.error.role.feature.remove", "Only a custom feature can be removed: " + id);
        }
        for (TeamsIdentifier id : ids) {
            features.remove(id);
            for (Role role : roles.values())
                role.getRestrictedTokens().remove(id.asString());
        }
    }
}
