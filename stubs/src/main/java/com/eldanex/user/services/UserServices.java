/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.user.services;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;

import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.role.Role;
import com.eldanex.role.RoleIdentifier;
import com.eldanex.role.services.RoleServices;
import com.eldanex.security.AdministratorCriteria;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserCriteria;
import com.eldanex.security.UserGroup;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.user.ClientSession;
import com.eldanex.user.ParticipantData;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserDepartment;
import com.eldanex.user.UserIdentifier;
import com.eldanex.user.preference.services.UserPreferencesServices;

/**
 * The server's user store, seeded from the "user" records of the seed file; the "userInfo" records
 * add a user's preference template, department and whether the user may be made an administrator
 * of security policies or of user groups, the "department" records list the departments.
 */
public class UserServices {
    private static final UserServices instance = new UserServices();

    private final Map<String, TeamsUser> users = new ConcurrentSkipListMap<String, TeamsUser>();
    private final Map<String, String> passwords = new TreeMap<String, String>();
    private final Map<String, String> departmentOfUser = new TreeMap<String, String>();
    private final List<UserDepartment> departments = new ArrayList<UserDepartment>();
    private final Set<String> policyAdminCandidates = new HashSet<String>();
    private final Set<String> groupAdminCandidates = new HashSet<String>();

    private UserServices() {
        for (Map<String, String> r : ServerSeed.records("user")) {
            TeamsUser user = new TeamsUser();
            user.setUserId(new UserIdentifier(r.get("id")));
            user.setLoginName(r.get("login"));
            user.setFirstName(r.get("first"));
            user.setLastName(r.get("last"));
            user.setEmailAddress(r.get("email"));
            user.setRoleId(new RoleIdentifier(Long.valueOf(r.get("role"))));
            user.setDisabled("true".equals(r.get("disabled")));
            ParticipantData participant = new ParticipantData();
            participant.setFirstName(r.get("first"));
            participant.setLastName(r.get("last"));
            participant.setEmailAddress(r.get("email"));
            user.setParticipant(participant);
            users.put(r.get("id"), user);
            passwords.put(r.get("id"), r.get("password"));
        }
        for (Map<String, String> r : ServerSeed.records("userInfo")) {
            TeamsUser user = users.get(r.get("user"));
            if (r.get("template") != null)
                user.setUserPrefTemplateId(new TeamsNumberIdentifier(Long.valueOf(r.get("template"))));
            departmentOfUser.put(r.get("user"), r.get("department"));
            setCandidate(r.get("user"), "true".equals(r.get("policyAdmin")), "true".equals(r.get("groupAdmin")));
        }
        for (Map<String, String> r : ServerSeed.records("department"))
            departments.add(new UserDepartment(new TeamsIdentifier(r.get("id")), r.get("name")));
    }

    public static UserServices getInstance() {
        return instance;
    }

    private void setCandidate(String userId, boolean policyAdmin, boolean groupAdmin) {
        if (policyAdmin)
            policyAdminCandidates.add(userId);
        else
            policyAdminCandidates.remove(userId);
        if (groupAdmin)
            groupAdminCandidates.add(userId);
        else
            groupAdminCandidates.remove(userId);
    }

    /** The user with this login name (case-insensitive), or null. */
    public synchronized TeamsUser findByLoginName(String loginName) {
        for (TeamsUser user : users.values())
            if (user.getLoginName().equalsIgnoreCase(loginName))
                return user;
        return null;
    }

    /** The user with this id, or null (no lock: the user groups call it under theirs). */
    public TeamsUser findUser(String userId) {
        return users.get(userId);
    }

    public synchronized boolean checkPassword(TeamsUser user, String password) {
        return password != null && password.equals(passwords.get(user.getUserId().asString()));
    }

    public synchronized TeamsUser retrieveTeamsUser(UserIdentifier userId, SecuritySession session) throws BaseTeamsException {
        TeamsUser user = users.get(userId.asString());
        if (user == null)
            throw new BaseTeamsException("message.error.admin.invaliduser", "No user " + userId);
        return user;
    }

    public synchronized TeamsUser[] retrieveTeamsUsersByLoginName(String[] loginNames, SecuritySession session) {
        List<TeamsUser> found = new ArrayList<TeamsUser>();
        for (String name : loginNames) {
            TeamsUser user = findByLoginName(name);
            if (user != null)
                found.add(user);
        }
        return found.toArray(new TeamsUser[0]);
    }

    public synchronized void changeUserPassword(String loginName, String oldPassword, String newPassword, SecuritySession session)
            throws BaseTeamsException {
        TeamsUser user = findByLoginName(loginName);
        if (user == null || !checkPassword(user, oldPassword))
            throw new BaseTeamsException("message.error.login.changepassword.oldpassword", "The old password is not correct.");
        passwords.put(user.getUserId().asString(), newPassword);
    }

    /**
     * Adds a user (a new numeric id if it has none) in the given user groups. A user created here
     * has no password yet.
     */
    public synchronized TeamsUser createUser(TeamsUser user, TeamsNumberIdentifier[] userGroupIds, boolean userGroupCandidate,
            boolean securityPolicyCandidate, String preferenceTemplate, SecuritySession session) throws BaseTeamsException {
        checkLoginName(user.getLoginName(), null);
        if (user.getUserId() == null || user.getUserId().asString() == null || user.getUserId().asString().length() == 0) {
            long id = 0;
            for (String existing : users.keySet())
                if (existing.matches("\\d{1,18}"))
                    id = Math.max(id, Long.parseLong(existing));
            user.setUserId(new UserIdentifier(String.valueOf(id + 1)));
        } else if (users.containsKey(user.getUserId().asString())) {
            throw new BaseTeamsException("message.error.admin.duplicateuser", "The user id " + user.getUserId() + " is taken.");
        }
        user.setCreateDate(new Date());
        users.put(user.getUserId().asString(), user);
        updateEldanexUser(user, userGroupIds, userGroupCandidate, securityPolicyCandidate, preferenceTemplate, session);
        return user;
    }

    /** A user needs a login name that no other user (than the one saved) has. */
    private void checkLoginName(String loginName, TeamsUser saved) throws BaseTeamsException {
        if (loginName == null || loginName.trim().length() == 0)
            throw new BaseTeamsException("message.error.admin.loginname", "A user needs a login name.");
        TeamsUser holder = findByLoginName(loginName);
        if (holder != null && holder != saved)
            throw new BaseTeamsException("message.error.admin.duplicateuser", "The login name " + loginName + " is taken.");
    }

    /**
     * Saves a user's details (names and e-mail from its participant), administrator candidacy and preference template (by name, when
     * given); when group ids are given the user is in exactly those user groups.
     */
    public synchronized void updateEldanexUser(TeamsUser user, TeamsNumberIdentifier[] userGroupIds, boolean userGroupCandidate,
            boolean securityPolicyCandidate, String preferenceTemplate, SecuritySession session) throws BaseTeamsException {
        TeamsUser stored = retrieveTeamsUser(user.getUserId(), session);
        if (stored != user) {
            checkLoginName(user.getLoginName(), stored);
            stored.setLoginName(user.getLoginName());
            stored.setName(user.getName());
            stored.setDisabled(user.isDisabled());
            stored.setRoleId(user.getRoleId());
            stored.setParticipant(user.getParticipant());
            stored.setDescription(user.getDescription());
            stored.setDomainName(user.getDomainName());
            stored.setUserPrefTemplateId(user.getUserPrefTemplateId());
        }
        ParticipantData participant = stored.getParticipant();
        if (participant != null) {
            stored.setFirstName(participant.getFirstName());
            stored.setLastName(participant.getLastName());
            stored.setEmailAddress(participant.getEmailAddress());
            if (participant.getTeamsUserId() != null)
                com.privoza.workflow.ParticipantFactory.saveUserParticipant(stored.getUserId().asString(), participant);
        }
        if (preferenceTemplate != null)
            for (Map.Entry<Long, String> template : UserPreferencesServices.getInstance().getAllUserPreferenceTemplateData(session).entrySet())
                if (template.getValue().equals(preferenceTemplate))
                    stored.setUserPrefTemplateId(new TeamsNumberIdentifier(template.getKey()));
        setCandidate(stored.getUserId().asString(), securityPolicyCandidate, userGroupCandidate);
        if (userGroupIds != null) {
            String[] ids = {stored.getUserId().asString()};
            List<TeamsNumberIdentifier> wanted = Arrays.asList(userGroupIds);
            UserGroupServices groups = UserGroupServices.getInstance();
            for (UserGroup group : groups.retrieveAllUserGroups(session))
                if (wanted.contains(group.getId()))
                    groups.addEldanexUserGroupUsers(group.getId(), ids, session);
                else
                    groups.removeEldanexUserGroupUsers(group.getId(), ids, session);
        }
    }

    /** Deletes a user, and takes it out of the user groups it is in or administers. */
    public synchronized void deleteUser(UserIdentifier userId, SecuritySession session) throws BaseTeamsException {
        retrieveTeamsUser(userId, session);
        UserGroupServices groups = UserGroupServices.getInstance();
        for (UserGroup group : groups.retrieveAllUserGroups(session)) {
            groups.removeEldanexUserGroupUsers(group.getId(), new String[] {userId.asString()}, session);
            groups.removeUserGroupAdministrator(group.getId(), userId, session);
        }
        users.remove(userId.asString());
        passwords.remove(userId.asString());
        departmentOfUser.remove(userId.asString());
        setCandidate(userId.asString(), false, false);
    }

    public synchronized UserGroup[] retrieveUsersUserGroups(UserIdentifier userId, SecuritySession session) throws BaseTeamsException {
        List<UserGroup> found = new ArrayList<UserGroup>();
        if (userId.asString() == null)
            return new UserGroup[0];
        UserGroupServices groups = UserGroupServices.getInstance();
        for (UserGroup group : groups.retrieveAllUserGroups(session))
            if (Arrays.asList(groups.retrieveUsersAssignedToUserGroup(group.getId(), session)).contains(users.get(userId.asString())))
                found.add(group);
        return found.toArray(new UserGroup[0]);
    }

    public synchronized UserDepartment[] retrieveUserDepartments(SecuritySession session) {
        return departments.toArray(new UserDepartment[0]);
    }

    public synchronized boolean retrieveIsUserGroupCandidateAdministrator(UserIdentifier userId, SecuritySession session) {
        return groupAdminCandidates.contains(userId.asString());
    }

    public synchronized boolean retrieveIsSecurityPolicyCandidateAdministrator(UserIdentifier userId, SecuritySession session) {
        return policyAdminCandidates.contains(userId.asString());
    }

    /** The users that match the criteria (see UserCriteria), sorted as it asks. */
    public synchronized TeamsUser[] retrieveUsers(UserCriteria criteria, SecuritySession session) throws BaseTeamsException {
        List<TeamsUser> found = new ArrayList<TeamsUser>();
        for (TeamsUser user : users.values())
            if (matches(user, criteria, session))
                found.add(user);
        sort(found, criteria);
        return found.toArray(new TeamsUser[0]);
    }

    /** The users that match and may be made administrators of the criteria's type. */
    public synchronized TeamsUser[] retrieveCandidateAdministrators(AdministratorCriteria criteria, SecuritySession session)
            throws BaseTeamsException {
        Set<String> candidates = criteria.getAdministratorType() == AdministratorCriteria.SECURITY_POLICY_ADMINISTRATOR
                ? policyAdminCandidates : groupAdminCandidates;
        List<TeamsUser> found = new ArrayList<TeamsUser>();
        for (TeamsUser user : retrieveUsers(criteria, session))
            if (candidates.contains(user.getUserId().asString()))
                found.add(user);
        return found.toArray(new TeamsUser[0]);
    }

    /** One page (from 0) of the users that match. */
    public synchronized TeamsUser[] retrievePagedUsers(UserCriteria criteria, int pageIndex, int pageSize, SecuritySession session)
            throws BaseTeamsException {
        TeamsUser[] all = retrieveUsers(criteria, session);
        int from = Math.min(all.length, pageIndex * pageSize);
        return Arrays.copyOfRange(all, from, Math.min(all.length, from + pageSize));
    }

    public synchronized int retrievePagedUsersCount(UserCriteria criteria, SecuritySession session) throws BaseTeamsException {
        return retrieveUsers(criteria, session).length;
    }

/** The users with these ids that exist, in order. */
    public synchronized TeamsUser[] retrieveTeamsUsers(UserIdentifier[] userIds, SecuritySession session) throws BaseTeamsException {
        List<TeamsUser> found = new ArrayList<TeamsUser>();
        for (UserIdentifier id : userIds)
            if (id != null && users.containsKey(id.asString()))
                found.add(users.get(id.asString()));
        return found.toArray(new TeamsUser[0]);
    }

    /** Sets a user's password (an administrator's doing: the old one is not asked for). */
    public synchronized void setUserPassword(UserIdentifier userId, String password, SecuritySession session) throws BaseTeamsException {
        retrieveTeamsUser(userId, session);
        passwords.put(userId.asString(), password);
    }

    /** The sessions open on the server (AuthenticationServices), each with its user and role. */
    public ClientSession[] retrieveAllClientSessions(SecuritySession session) throws BaseTeamsException {
        AuthenticationServices authentication = AuthenticationServices.getInstance();
        List<ClientSession> found = new ArrayList<ClientSession>();
        for (SecuritySession open : authentication.getOpenSessions().values()) {
            TeamsUser user = findUser(open.getTSecCtx().getUserId());
            Role role = RoleServices.getInstance().findRole(open.getTSecCtx().getRoleId());
            found.add(new ClientSession(open.getId(), open.getLoginName(), user == null ? open.getLoginName() : user.getName(),
                    role == null ? null : role.getName(), authentication.getLoginTime(open.getId()), authentication.getPingTime(open.getId())));
        }
        return found.toArray(new ClientSession[0]);
    }

        private boolean matches(TeamsUser user, UserCriteria c, SecuritySession session) throws BaseTeamsException {
        String show = c.getUsersToShow();
        if ("enabled".equalsIgnoreCase(show) && user.isDisabled() || "disabled".equalsIgnoreCase(show) && !user.isDisabled())
            return false;
        List<Boolean> tests = new ArrayList<Boolean>();
        if (set(c.getFirstName()))
            tests.add(like(user.getFirstName(), c.getFirstName()));
        if (set(c.getLastName()))
            tests.add(like(user.getLastName(), c.getLastName()));
        if (set(c.getLoginName()))
            tests.add(like(user.getLoginName(), c.getLoginName()));
        if (c.getUserId() != null)
            tests.add(c.getUserId().equals(user.getUserId()));
        if (c.getRoleId() != null)
            tests.add(c.getRoleId().equals(user.getRoleId()));
        if (c.getDepartment() != null)
            tests.add(c.getDepartment().asString().equals(departmentOfUser.get(user.getUserId().asString())));
        if (c.getUserGroupId() != null)
            tests.add(Arrays.asList(UserGroupServices.getInstance().retrieveUsersAssignedToUserGroup(c.getUserGroupId(), session)).contains(user));
        if (tests.isEmpty())
            return true;
        return c.isOrOperator() ? tests.contains(Boolean.TRUE) : !tests.contains(Boolean.FALSE);
    }

    private static boolean set(String value) {
        return value != null && value.length() > 0;
    }

    /** Case-insensitive match where "*" stands for any text. */
    private static boolean like(String value, String pattern) {
        return value != null && value.toLowerCase().matches("\\Q" + pattern.toLowerCase().replace("*", "\\E.*\\Q") + "\\E");
    }

    private void sort(List<TeamsUser> found, final UserCriteria c) {
        if (c.getSortByName() == null)
            return;
        final UserCriteria.sortNameEnum by = UserCriteria.sortNameEnum.valueOf(c.getSortByName());
        Comparator<TeamsUser> order = new Comparator<TeamsUser>() {
            public int compare(TeamsUser a, TeamsUser b) {
                switch (by) {
                case LOGIN_NAME:
                    return a.getLoginName().compareToIgnoreCase(b.getLoginName());
                case USER_ID:
                    return a.getUserId().asString().compareTo(b.getUserId().asString());
                case ROLE:
                    return a.getRoleId().asLong().compareTo(b.getRoleId().asLong());
                case IS_DISABLED:
                    return Boolean.compare(a.isDisabled(), b.isDisabled());
                default:
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            }
        };
        Collections.sort(found, c.getSortType() == 1 ? Collections.reverseOrder(order) : order);
    }
}
