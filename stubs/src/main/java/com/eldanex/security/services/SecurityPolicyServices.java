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

import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.AccessControlDescriptor;
import com.eldanex.security.AdministratorCriteria;
import com.eldanex.security.SecurityPolicy;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserIdentifier;
import com.eldanex.user.services.UserServices;

/**
 * The server's security policies and their administrators, seeded from the "policy" records (admins:
 * user ids), and the permissions each policy grants to the users of a user group, from the
 * "policyAccess" records (policy, group, permissions: comma separated permission names).
 */
public class SecurityPolicyServices {
    private static final SecurityPolicyServices instance = new SecurityPolicyServices();

    private final Map<Long, SecurityPolicy> policies = new TreeMap<Long, SecurityPolicy>();
    private final Map<Long, Set<String>> administrators = new HashMap<Long, Set<String>>();
    private final Map<Long, Map<Long, Set<String>>> access = new HashMap<Long, Map<Long, Set<String>>>();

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

    /** The policies that let the session's user, through one of the user's groups, edit asset membership (apply them). */
    public SecurityPolicy[] retrieveMemberEditableSecurityPolicies(SecuritySession session) throws BaseTeamsException {
        UserGroup[] groups = UserServices.getInstance().retrieveUsersUserGroups(session.getUserId(), session);
        List<SecurityPolicy> found = new ArrayList<SecurityPolicy>();
        synchronized (this) {
            for (SecurityPolicy policy : policies.values())
                for (UserGroup group : groups) {
                    Set<String> granted = access.get(policy.getId().getTeamsNumberId()).get(group.getId().getTeamsNumberId());
                    if (granted != null && granted.contains("text.securityPolicy.permission.MembershipEditPermission")) {
                        found.add(policy);
                        break;
                    }
                }
        }
        return found.toArray(new SecurityPolicy[0]);
    }

    /** The policy with this id, or null. */
    public synchronized SecurityPolicy findPolicy(long policyId) {
        return policies.get(policyId);
    }
}
