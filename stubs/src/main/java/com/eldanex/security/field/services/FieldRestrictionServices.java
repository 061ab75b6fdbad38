/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.security.field.services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.field.FieldRestriction;

/** The field restrictions (the "fieldRestriction" records) and which user groups have them. */
public class FieldRestrictionServices {
    private static final FieldRestrictionServices instance = new FieldRestrictionServices();

    private final Map<TeamsNumberIdentifier, FieldRestriction> restrictions = new LinkedHashMap<TeamsNumberIdentifier, FieldRestriction>();
    private final Map<TeamsNumberIdentifier, Set<TeamsNumberIdentifier>> byGroup = new HashMap<TeamsNumberIdentifier, Set<TeamsNumberIdentifier>>();

    private FieldRestrictionServices() {
        for (Map<String, String> r : ServerSeed.records("fieldRestriction")) {
            TeamsNumberIdentifier id = new TeamsNumberIdentifier(Long.valueOf(r.get("id")));
            restrictions.put(id, new FieldRestriction(id));
        }
    }

    public static FieldRestrictionServices getInstance() {
        return instance;
    }

    public synchronized List<FieldRestriction> getAllFieldRestrictions(SecuritySession session) throws BaseTeamsException {
        return new ArrayList<FieldRestriction>(restrictions.values());
    }

    public synchronized List<FieldRestriction> getFieldRestrictionsForUserGroup(TeamsNumberIdentifier userGroupId, SecuritySession session)
            throws BaseTeamsException {
        List<FieldRestriction> found = new ArrayList<FieldRestriction>();
        if (byGroup.containsKey(userGroupId))
            for (TeamsNumberIdentifier id : byGroup.get(userGroupId))
                found.add(restrictions.get(id));
        return found;
    }

    public synchronized void addFieldRestrictionsToUserGroup(TeamsNumberIdentifier userGroupId, Set<TeamsNumberIdentifier> ids,
            SecuritySession session) throws BaseTeamsException {
        for (TeamsNumberIdentifier id : ids)
            if (!restrictions.containsKey(id))
                throw new BaseTeamsException("message.error.security.fieldrestriction.notfound", "No field restriction " + id);
        if (!byGroup.containsKey(userGroupId))
            byGroup.put(userGroupId, new LinkedHashSet<TeamsNumberIdentifier>());
        byGroup.get(userGroupId).addAll(ids);
    }

    public synchronized void removeRestrictionFromUsergroup(TeamsNumberIdentifier userGroupId, TeamsNumberIdentifier id, SecuritySession session) {
        if (byGroup.containsKey(userGroupId))
            byGroup.get(userGroupId).remove(id);
    }
}
