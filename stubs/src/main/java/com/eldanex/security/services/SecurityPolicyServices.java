/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.security.services;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.AccessControlDescriptor;
import com.eldanex.security.AdministratorCriteria;
import com.eldanex.security.SecurityPermissions;
import com.eldanex.security.SecurityPermissionsSummary;
import com.eldanex.security.SecurityPolicy;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserIdentifier;
import com.eldanex.user.services.UserServices;

/**
 * The server's security policies and their administrators, seeded from the "policy" records (admins:
 * user ids), and the permissions each policy grants to the users of a user group, from the
 * "policyAccess" records (policy, group, permissions: comma separated permission names). The names
 * of the permissions are the "permission" records. A policy is locked by one user at a time while it
 * is edited; a policy that assets hold cannot be deleted.
 */
public class SecurityPolicyServices {
    private static final SecurityPolicyServices instance = new SecurityPolicyServices();

    private final Map<Long, SecurityPolicy> policies = new TreeMap<Long, SecurityPolicy>();
    private final Map<Long, Set<String>> administrators = new HashMap<Long, Set<String>>();
    private final Map<Long, Map<Long, Set<String>>> access = new HashMap<Long, Map<Long, Set<String>>>();
    private final Map<Long, String> locks = new HashMap<Long, String>();
    private final List<String> permissionNames = new ArrayList<String>();

    private SecurityPolicyServices() {
        for (Map<String, String> r : ServerSeed.records("policy")) {
            SecurityPolicy policy = new SecurityPolicy();
            policy.setId(new TeamsNumberIdentifier(Long.valueOf(r.get("id"))));
            policy.setName(r.get("name"));
            policy.setDescription(r.get("description"));
            policies.put(policy.getId().getTeamsNumberId(), policy);
            Set<String> admins = new LinkedHashSet<String>();
            for (String userId : (r.get("admins") == null ? "" : r.get("admins")).split(","))
                if (userId.trim().length() > 0)
                    admins.add(userId.trim());
            administrators.put(policy.getId().getTeamsNumberId(), admins);
            access.put(policy.getId().getTeamsNumberId(), new HashMap<Long, Set<String>>());
        }
        for (Map<String, String> r : ServerSeed.records("policyAccess"))
            access.get(Long.valueOf(r.get("policy"))).put(Long.valueOf(r.get("group")),
                    new LinkedHashSet<String>(Arrays.asList(r.get("permissions").split(","))));
        for (Map<String, String> r : ServerSeed.records("permission"))
            permissionNames.add(r.get("name"));
    }

    public static SecurityPolicyServices getInstance() {
        return instance;
    }

    public synchronized SecurityPolicy[] retrieveSecurityPoliciesAdministeredByUser(UserIdentifier userId, SecuritySession session) {
        List<SecurityPolicy> found = new ArrayList<SecurityPolicy>();
        for (SecurityPolicy policy : policies.values())
            if (administrators.get(policy.getId().getTeamsNumberId()).contains(userId.asString()))
                found.add(policy);
        return found.toArray(new SecurityPolicy[0]);
    }

    /** What the session's user may do with an asset under these policies: what they grant the user's groups. */
    public AccessControlDescriptor retrieveAccessControlDescriptor(TeamsNumberIdentifier[] policyIds, SecuritySession session)
            throws BaseTeamsException {
        UserGroup[] groups = UserServices.getInstance().retrieveUsersUserGroups(session.getUserId(), session);
        Set<String> permissions = new HashSet<String>();
        synchronized (this) {
            for (TeamsNumberIdentifier policyId : policyIds) {
                Map<Long, Set<String>> byGroup = access.get(policyId.getTeamsNumberId());
                for (int i = 0; byGroup != null && i < groups.length; i++)
                    if (byGroup.containsKey(groups[i].getId().getTeamsNumberId()))
                        permissions.addAll(byGroup.get(groups[i].getId().getTeamsNumberId()));
            }
        }
        return new AccessControlDescriptor(permissions);
    }

    /** The users who may be made administrators of security policies. */
    public TeamsUser[] retrieveSecurityPolicyCandidateAdministrators(SecuritySession session) throws BaseTeamsException {
        AdministratorCriteria criteria = new AdministratorCriteria();
        criteria.setAdministratorType(AdministratorCriteria.SECURITY_POLICY_ADMINISTRATOR);
        return UserServices.getInstance().retrieveCandidateAdministrators(criteria, session);
    }

    private SecurityPolicy policy(TeamsNumberIdentifier id) throws BaseTeamsException {
        SecurityPolicy policy = id == null ? null : policies.get(id.getTeamsNumberId());
        if (policy == null)
            throw new BaseTeamsException("message.error.security.securitypolicy.retrieval", "No security policy " + id);
        return policy;
    }

    private static SecurityPolicy copy(SecurityPolicy from) {
        SecurityPolicy to = new SecurityPolicy();
        to.setId(from.getId());
        to.setName(from.getName());
        to.setDescription(from.getDescription());
        return to;
    }

    private void checkNotLockedByOther(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
        String holder = locks.get(id.getTeamsNumberId());
        if (holder != null && !holder.equals(session.getUserId().asString()))
            throw new BaseTeamsException("message.error.security.securitypolicy.locked", "Security policy " + id + " is locked by user " + holder);
    }

    /** The name must be given and no other policy may have it. */
    private void checkName(SecurityPolicy data) throws BaseTeamsException {
        if (data.getName() == null || data.getName().trim().length() == 0)
            throw new BaseTeamsException("message.error.security.securitypolicy.name.required", "A security policy needs a name");
        for (SecurityPolicy other : policies.values())
            if (other.getName().equalsIgnoreCase(data.getName().trim()) && !other.getId().equals(data.getId()))
                throw new BaseTeamsException("message.error.security.securitypolicy.name.duplicate", "There is a security policy " + data.getName());
    }

    /** The policy with its administrators. */
    public synchronized SecurityPolicy retrieveSecurityPolicy(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
        SecurityPolicy policy = copy(policy(id));
        List<TeamsUser> users = new ArrayList<TeamsUser>();
        for (String userId : administrators.get(id.getTeamsNumberId()))
            if (UserServices.getInstance().findUser(userId) != null)
                users.add(UserServices.getInstance().findUser(userId));
        policy.setAdministrators(users.toArray(new TeamsUser[0]));
        return policy;
    }

    /** Creates a policy; the user who creates it administers it. */
    public synchronized TeamsNumberIdentifier createSecurityPolicy(SecurityPolicy data, SecuritySession session) throws BaseTeamsException {
        checkName(data);
        long id = policies.isEmpty() ? 1 : ((TreeMap<Long, SecurityPolicy>) policies).lastKey() + 1;
        SecurityPolicy policy = copy(data);
        policy.setId(new TeamsNumberIdentifier(id));
        policy.setName(data.getName().trim());
        policies.put(id, policy);
        administrators.put(id, new LinkedHashSet<String>(Arrays.asList(session.getUserId().asString())));
        access.put(id, new HashMap<Long, Set<String>>());
        return policy.getId();
    }

    /** Saves the name and description of the policy. */
    public synchronized void updateSecurityPolicy(SecurityPolicy data, SecuritySession session) throws BaseTeamsException {
        SecurityPolicy policy = policy(data.getId());
        checkNotLockedByOther(data.getId(), session);
        checkName(data);
        policy.setName(data.getName().trim());
        policy.setDescription(data.getDescription());
    }

    /** Deletes a policy that no asset holds. */
    public synchronized void deleteSecurityPolicy(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
        policy(id);
        checkNotLockedByOther(id, session);
        for (Asset asset : AssetServices.getInstance().all())
            for (Object held : asset.getValues(MetadataFieldConstants.METADATA_FIELD_ID__SECURITY_POLICIES))
                if (((Number) held).longValue() == id.getTeamsNumberId())
                    throw new BaseTeamsException("message.error.security.securitypolicy.delete.inuse", "Assets hold security policy " + id);
        policies.remove(id.getTeamsNumberId());
        administrators.remove(id.getTeamsNumberId());
        access.remove(id.getTeamsNumberId());
        locks.remove(id.getTeamsNumberId());
    }

    public synchronized void lockSecurityPolicy(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
        policy(id);
        checkNotLockedByOther(id, session);
        locks.put(id.getTeamsNumberId(), session.getUserId().asString());
    }

    /** Releases the user's lock; a lock of another user is kept, and is an error unless failSilently. */
    public synchronized void unlockSecurityPolicy(TeamsNumberIdentifier id, Boolean failSilently, SecuritySession session) throws BaseTeamsException {
        if (id == null)
            return;
        try {
            checkNotLockedByOther(id, session);
            locks.remove(id.getTeamsNumberId());
        } catch (BaseTeamsException e) {
            if (!failSilently.booleanValue())
                throw e;
        }
    }

    public synchronized void addSecurityPolicyAdministrator(TeamsNumberIdentifier id, UserIdentifier userId, SecuritySession session)
            throws BaseTeamsException {
        addSecurityPolicyAdministrators(id, new UserIdentifier[] {userId}, session);
    }

    public synchronized void addSecurityPolicyAdministrators(TeamsNumberIdentifier id, UserIdentifier[] userIds, SecuritySession session)
            throws BaseTeamsException {
        policy(id);
        checkNotLockedByOther(id, session);
        for (UserIdentifier userId : userIds)
            administrators.get(id.getTeamsNumberId()).add(userId.asString());
    }

    public synchronized void removeSecurityPolicyAdministrator(TeamsNumberIdentifier id, UserIdentifier userId, SecuritySession session)
            throws BaseTeamsException {
        policy(id);
        checkNotLockedByOther(id, session);
        administrators.get(id.getTeamsNumberId()).remove(userId.asString());
    }

    private Set<String> granted(long policyId, TeamsNumberIdentifier groupId) {
        Set<String> granted = access.get(policyId).get(groupId.getTeamsNumberId());
        return granted == null ? new LinkedHashSet<String>() : granted;
    }

    /** What the policy grants the group itself, and what it grants the group's parent groups. */
    public SecurityPermissions retrieveSecurityPolicyPermissions(TeamsNumberIdentifier policyId, TeamsNumberIdentifier groupId,
            SecuritySession session) throws BaseTeamsException {
        UserGroup[] parentage = UserGroupServices.getInstance().retrieveUserGroupParentage(groupId, session);
        if (parentage.length == 0)
            throw new BaseTeamsException("message.error.security.usergroup.retrieval", "No user group " + groupId);
        synchronized (this) {
            policy(policyId);
            Set<String> inherited = new LinkedHashSet<String>();
            for (int i = 0; i < parentage.length - 1; i++)
                inherited.addAll(granted(policyId.getTeamsNumberId(), parentage[i].getId()));
            SecurityPermissions permissions = new SecurityPermissions();
            permissions.setSecurityPolicyId(policyId);
            permissions.setUserGroupId(groupId);
            permissions.setNamedPermissionsGranted(granted(policyId.getTeamsNumberId(), groupId).toArray(new String[0]));
            permissions.setNamedPermissionsInherited(inherited.toArray(new String[0]));
            permissions.setNamedPermissions(permissionNames.toArray(new String[0]));
            return permissions;
        }
    }

    /** Sets what the policy grants the group to the permissions named (unknown names are refused). */
    public synchronized void updateSecurityPolicyPermissions(SecurityPermissions permissions, SecuritySession session)
            throws BaseTeamsException {
        policy(permissions.getSecurityPolicyId());
        checkNotLockedByOther(permissions.getSecurityPolicyId(), session);
        for (String name : permissions.getGrantedPermissionNames())
            if (!permissionNames.contains(name))
                throw new BaseTeamsException("message.error.security.securitypolicy.permissions.save", "No permission " + name);
        access.get(permissions.getSecurityPolicyId().getTeamsNumberId()).put(permissions.getUserGroupId().getTeamsNumberId(),
                new LinkedHashSet<String>(Arrays.asList(permissions.getGrantedPermissionNames())));
    }

    /** The groups below this one whose grant of the permission differs from this group's own or inherited one. */
    public UserGroup[] retrieveChildUserGroupsWithPermissionDifferences(TeamsNumberIdentifier policyId, TeamsNumberIdentifier groupId,
            String permissionName, SecuritySession session) throws BaseTeamsException {
        SecurityPermissions own = retrieveSecurityPolicyPermissions(policyId, groupId, session);
        boolean has = own.isGranted(permissionName) || own.isInherited(permissionName);
        List<UserGroup> differing = new ArrayList<UserGroup>();
        for (UserGroup group : UserGroupServices.getInstance().retrieveAllUserGroups(session)) {
            UserGroup[] parentage = UserGroupServices.getInstance().retrieveUserGroupParentage(group.getId(), session);
            boolean below = false;
            for (int i = 0; i < parentage.length - 1; i++)
                below |= parentage[i].getId().equals(groupId);
            synchronized (this) {
                if (below && granted(policyId.getTeamsNumberId(), group.getId()).contains(permissionName) != has)
                    differing.add(group);
            }
        }
        return differing.toArray(new UserGroup[0]);
    }

    /** The policies whose assets the session's user may apply policies to and remove them from (all of them for a system administrator). */
    public SecurityPolicy[] retrieveMemberEditableSecurityPolicies(SecuritySession session) throws BaseTeamsException {
        List<SecurityPolicy> editable = new ArrayList<SecurityPolicy>();
        for (SecurityPolicy policy : retrieveAllSecurityPolicies())
            if (session.isSystemAdministrator() || retrieveAccessControlDescriptor(new TeamsNumberIdentifier[] {policy.getId()}, session)
                    .hasPermission("text.securityPolicy.permission.MembershipEditPermission"))
                editable.add(policy);
        return editable.toArray(new SecurityPolicy[0]);
    }

    private synchronized List<SecurityPolicy> retrieveAllSecurityPolicies() {
        List<SecurityPolicy> all = new ArrayList<SecurityPolicy>();
        for (SecurityPolicy policy : policies.values())
            all.add(copy(policy));
        return all;
    }

    /** The policies on the asset and what they grant the user with this login name; null when there is no such user or asset. */
    public SecurityPermissionsSummary retrieveSecurityPermissionsSummary(String loginName, AssetIdentifier assetId, SecuritySession session)
            throws BaseTeamsException {
        TeamsUser user = UserServices.getInstance().findByLoginName(loginName);
        Asset asset = AssetServices.getInstance().find(assetId.asString());
        if (user == null || asset == null)
            return null;
        UserGroup[] groups = UserServices.getInstance().retrieveUsersUserGroups(user.getUserId(), session);
        List<SecurityPolicy> applied = new ArrayList<SecurityPolicy>();
        Set<String> permissions = new LinkedHashSet<String>();
        synchronized (this) {
            for (Object held : asset.getValues(MetadataFieldConstants.METADATA_FIELD_ID__SECURITY_POLICIES)) {
                SecurityPolicy policy = policies.get(((Number) held).longValue());
                if (policy == null)
                    continue;
                applied.add(copy(policy));
                for (UserGroup group : groups)
                    permissions.addAll(granted(policy.getId().getTeamsNumberId(), group.getId()));
            }
        }
        return new SecurityPermissionsSummary(user.getLoginName(), applied.toArray(new SecurityPolicy[0]), permissions.toArray(new String[0]));
    }

    public boolean canEditSomeAssetMembership(SecuritySession session) throws BaseTeamsException {
        return retrieveMemberEditableSecurityPolicies(session).length > 0;
    }

    /** The policy with this id, or null. */
    public synchronized SecurityPolicy findPolicy(long policyId) {
        return policies.get(policyId);
    }
}
