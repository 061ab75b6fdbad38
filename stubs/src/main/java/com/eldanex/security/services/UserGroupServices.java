/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.security.services;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import com.eldanex.common.ServerSeed;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserIdentifier;
import com.eldanex.user.services.UserServices;

/**
 * The server's user groups with their users and administrators, seeded from the "userGroup"
 * records (parent: the parent's id; members and admins: comma separated user ids). A group is
 * locked by one user at a time while it is edited.
 * <p>
 * No outside directory can be reached: the directory is a stand-in whose groups are this store's
 * own groups, named "group name@domain" in each domain of the "directoryDomain" records.
 */
public class UserGroupServices {
    private static final UserGroupServices instance = new UserGroupServices();

    private final Map<Long, UserGroup> groups = new LinkedHashMap<Long, UserGroup>();
    private final Map<Long, Set<String>> members = new HashMap<Long, Set<String>>();
    private final Map<Long, Set<String>> administrators = new HashMap<Long, Set<String>>();
    private final Map<Long, String> locks = new HashMap<Long, String>();
    private final Map<Long, List<TeamsNumberIdentifier>> templateGroups = new HashMap<Long, List<TeamsNumberIdentifier>>();
    private final List<String> directoryDomains = new ArrayList<String>();
    private long lastId;

    private UserGroupServices() {
        for (Map<String, String> r : ServerSeed.records("userGroup")) {
            UserGroup group = new UserGroup();
            group.setId(new TeamsNumberIdentifier(Long.valueOf(r.get("id"))));
            group.setName(r.get("name"));
            group.setDescription(r.get("description"));
            if (r.get("parent") != null)
                group.setParentId(new TeamsNumberIdentifier(Long.valueOf(r.get("parent"))));
            group.setOtdsGroupMapping(r.get("otds"));
            add(group);
            members.get(key(group.getId())).addAll(ids(r.get("members")));
            administrators.get(key(group.getId())).addAll(ids(r.get("admins")));
        }
        for (Map<String, String> r : ServerSeed.records("directoryDomain"))
            directoryDomains.add(r.get("name"));
    }

    public static UserGroupServices getInstance() {
        return instance;
    }

    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<String>();
        if (list != null)
            for (String id : list.split(","))
                if (id.trim().length() > 0)
                    ids.add(id.trim());
        return ids;
    }

    private static Long key(TeamsNumberIdentifier id) {
        return id == null ? null : id.getTeamsNumberId();
    }

    private void add(UserGroup group) {
        Long id = key(group.getId());
        groups.put(id, group);
        members.put(id, new LinkedHashSet<String>());
        administrators.put(id, new LinkedHashSet<String>());
        lastId = Math.max(lastId, id);
    }

    private UserGroup copy(UserGroup from) {
        UserGroup to = new UserGroup();
        to.setId(from.getId());
        to.setParentId(from.getParentId());
        copyInfo(from, to);
        String path = from.getName();
        for (UserGroup up = groups.get(key(from.getParentId())); up != null; up = groups.get(key(up.getParentId())))
            path = up.getName() + "/" + path;
        to.setPath(path);
        for (UserGroup group : groups.values())
            if (from.getId().equals(group.getParentId()))
                to.setParent(true);
        return to;
    }

    private static void copyInfo(UserGroup from, UserGroup to) {
        to.setName(from.getName());
        to.setDescription(from.getDescription());
        to.setOtdsGroupMapping(from.getOtdsGroupMapping());
    }

    private UserGroup group(TeamsNumberIdentifier id) throws BaseTeamsException {
        UserGroup group = groups.get(key(id));
        if (group == null)
            throw new BaseTeamsException("message.error.security.usergroup.notfound", "No user group " + id);
        return group;
    }

    private void checkNotLockedByOther(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
        String holder = locks.get(key(id));
        if (holder != null && !holder.equals(session.getUserId().asString()))
            throw new BaseTeamsException("message.error.security.usergroup.locked", "User group " + id + " is locked by user " + holder);
    }

    private TeamsUser[] users(Set<String> userIds) {
        List<TeamsUser> users = new ArrayList<TeamsUser>();
        for (String userId : userIds) {
            TeamsUser user = UserServices.getInstance().findUser(userId);
            if (user != null)
                users.add(user);
        }
        return users.toArray(new TeamsUser[0]);
    }

    /** The group, or null if there is none with this id. */
    public synchronized UserGroup retrieveUserGroup(TeamsNumberIdentifier id, SecuritySession session) {
        UserGroup group = groups.get(key(id));
        return group == null ? null : copy(group);
    }

    public synchronized UserGroup[] retrieveUserGroups(TeamsNumberIdentifier[] ids, SecuritySession session) {
        List<UserGroup> found = new ArrayList<UserGroup>();
        for (int i = 0; ids != null && i < ids.length; i++)
            if (groups.containsKey(key(ids[i])))
                found.add(copy(groups.get(key(ids[i]))));
        return found.toArray(new UserGroup[0]);
    }

    public synchronized UserGroup[] retrieveAllUserGroups(SecuritySession session) {
        List<UserGroup> all = new ArrayList<UserGroup>();
        for (UserGroup group : groups.values())
            all.add(copy(group));
        return all.toArray(new UserGroup[0]);
    }

    /** The root group: the one without a parent. */
    public synchronized UserGroup retrieveSystemRootUserGroup(SecuritySession session) {
        for (UserGroup group : groups.values())
            if (group.isSystemRootUserGroup())
                return copy(group);
        return null;
    }

    /** The child groups of a group, in the order they were made. */
    public synchronized UserGroup[] retrieveUserGroupChildern(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
        group(id);
        List<UserGroup> children = new ArrayList<UserGroup>();
        for (UserGroup group : groups.values())
            if (id.equals(group.getParentId()))
                children.add(copy(group));
        return children.toArray(new UserGroup[0]);
    }

    /** The groups from the root down to this one; empty if there is no such group. */
    public synchronized UserGroup[] retrieveUserGroupParentage(TeamsNumberIdentifier id, SecuritySession session)
            throws BaseTeamsException {
        List<UserGroup> parentage = new ArrayList<UserGroup>();
        for (UserGroup group = groups.get(key(id)); group != null; group = groups.get(key(group.getParentId())))
            parentage.add(0, copy(group));
        return parentage.toArray(new UserGroup[0]);
    }

    /** All the groups under this one, at any depth. */
    public synchronized List<UserGroup> retrieveAllChildUserGroups(TeamsNumberIdentifier id, SecuritySession session) {
        List<UserGroup> children = new ArrayList<UserGroup>();
        for (UserGroup group : groups.values())
            if (id.equals(group.getParentId())) {
                children.add(copy(group));
                children.addAll(retrieveAllChildUserGroups(group.getId(), session));
            }
        return children;
    }

    /** A group needs a name. */
    private static void checkName(UserGroup data) throws BaseTeamsException {
        if (data.getName() == null || data.getName().trim().length() == 0)
            throw new BaseTeamsException("message.error.security.usergroup.name.required", "A user group needs a name");
    }

    public synchronized TeamsNumberIdentifier createUserGroup(TeamsNumberIdentifier parentId, UserGroup data, SecuritySession session)
            throws BaseTeamsException {
        group(parentId);
        checkName(data);
        UserGroup group = new UserGroup();
        group.setId(new TeamsNumberIdentifier(lastId + 1));
        group.setParentId(parentId);
        copyInfo(data, group);
        add(group);
        return group.getId();
    }

    /** Saves the name, description and directory mapping of the group. */
    public synchronized void updateUserGroup(UserGroup data, SecuritySession session) throws BaseTeamsException {
        UserGroup group = group(data.getId());
        checkNotLockedByOther(data.getId(), session);
        checkName(data);
        copyInfo(data, group);
    }

    /** Deletes a group that has no child groups. */
    public synchronized void deleteUserGroup(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
        group(id);
        checkNotLockedByOther(id, session);
        for (UserGroup group : groups.values())
            if (key(id).equals(key(group.getParentId())))
                throw new BaseTeamsException("message.error.security.usergroup.haschildren", "User group " + id + " has child groups");
        groups.remove(key(id));
        members.remove(key(id));
        administrators.remove(key(id));
    }

    public synchronized void lockUserGroup(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
        group(id);
        checkNotLockedByOther(id, session);
        locks.put(key(id), session.getUserId().asString());
    }

    public synchronized void unlockUserGroup(TeamsNumberIdentifier id, SecuritySession session) throws BaseTeamsException {
        checkNotLockedByOther(id, session);
        locks.remove(key(id));
    }

    public synchronized TeamsUser[] retrieveUsersAssignedToUserGroup(TeamsNumberIdentifier id, SecuritySession session)
            throws BaseTeamsException {
        group(id);
        return users(members.get(key(id)));
    }

    public synchronized void addUserGroupUsers(TeamsNumberIdentifier id, UserIdentifier[] userIds, SecuritySession session)
            throws BaseTeamsException {
        group(id);
        for (UserIdentifier userId : userIds)
            members.get(key(id)).add(userId.asString());
    }

    public synchronized void addEldanexUserGroupUsers(TeamsNumberIdentifier id, String[] userIds, SecuritySession session)
            throws BaseTeamsException {
        group(id);
        members.get(key(id)).addAll(Arrays.asList(userIds));
    }

    public synchronized void removeEldanexUserGroupUsers(TeamsNumberIdentifier id, String[] userIds, SecuritySession session)
            throws BaseTeamsException {
        group(id);
        members.get(key(id)).removeAll(Arrays.asList(userIds));
    }

    public synchronized TeamsUser[] retrieveUserGroupAdministrators(TeamsNumberIdentifier id, SecuritySession session)
            throws BaseTeamsException {
        group(id);
        return users(administrators.get(key(id)));
    }

    public synchronized void addUserGroupAdministrator(TeamsNumberIdentifier id, UserIdentifier userId, SecuritySession session)
            throws BaseTeamsException {
        addUserGroupAdministrators(id, new UserIdentifier[] {userId}, session);
    }

    public synchronized void addUserGroupAdministrators(TeamsNumberIdentifier id, UserIdentifier[] userIds, SecuritySession session)
            throws BaseTeamsException {
        group(id);
        for (UserIdentifier userId : userIds)
            administrators.get(key(id)).add(userId.asString());
    }

    public synchronized void removeUserGroupAdministrator(TeamsNumberIdentifier id, UserIdentifier userId, SecuritySession session)
            throws BaseTeamsException {
        group(id);
        administrators.get(key(id)).remove(userId.asString());
    }

    /** The groups the user administers; null (not an empty array) when there are none. */
    public synchronized TeamsNumberIdentifier[] retrieveUserGroupsAdministeredByUser(UserIdentifier userId, SecuritySession session) {
        List<TeamsNumberIdentifier> ids = new ArrayList<TeamsNumberIdentifier>();
        for (UserGroup group : groups.values())
            if (administrators.get(key(group.getId())).contains(userId.asString()))
                ids.add(group.getId());
        return ids.isEmpty() ? null : ids.toArray(new TeamsNumberIdentifier[0]);
    }

    public synchronized List<String> retrieveConfiguredOtdsDomains(SecuritySession session) {
        return new ArrayList<String>(directoryDomains);
    }

    /** The directory's groups whose "name@domain" matches the filter ("*" any text); count 0 for all. */
    public synchronized List<UserGroup> retrieveUserGroupsFromOtdsWithFilter(String filter, int count, SecuritySession session) {
        List<UserGroup> found = new ArrayList<UserGroup>();
        Pattern pattern = Pattern.compile("\\Q" + filter.replace("*", "\\E.*\\Q") + "\\E", Pattern.CASE_INSENSITIVE);
        for (String domain : directoryDomains)
            for (UserGroup group : groups.values()) {
                UserGroup directoryGroup = copy(group);
                directoryGroup.setName(group.getName() + "@" + domain);
                if (pattern.matcher(directoryGroup.getName()).matches() && (count <= 0 || found.size() < count))
                    found.add(directoryGroup);
            }
        return found;
    }

    /** The directory mappings into this domain, each with the name of the group mapped to it. */
    public synchronized Map<String, String> retrieveUserGroupsMappingInfoForDomain(String domain, SecuritySession session) {
        Map<String, String> mappings = new LinkedHashMap<String, String>();
        for (UserGroup group : groups.values())
            if (group.getOtdsGroupMapping() != null && group.getOtdsGroupMapping().toLowerCase().endsWith("@" + domain.toLowerCase()))
                mappings.put(group.getOtdsGroupMapping(), group.getName());
        return mappings;
    }

    /** The users of the directory group "name@domain": the users of this store's group of that name. */
    public synchronized List<UserIdentifier> getUserIdsForOtdsGroup(String otdsGroupId, SecuritySession session) throws BaseTeamsException {
        int at = otdsGroupId.lastIndexOf('@');
        if (at < 0 || !directoryDomains.contains(otdsGroupId.substring(at + 1)))
            throw new BaseTeamsException("message.error.security.otds.group", "No directory group " + otdsGroupId);
        List<UserIdentifier> userIds = new ArrayList<UserIdentifier>();
        for (UserGroup group : groups.values())
            if (otdsGroupId.substring(0, at).equalsIgnoreCase(group.getName()))
                for (String userId : members.get(key(group.getId())))
                    userIds.add(new UserIdentifier(userId));
        return userIds;
    }

    /** The groups a preference template is given to. */
    public synchronized List<TeamsNumberIdentifier> retrievePreferenceTemplateUserGroups(TeamsNumberIdentifier templateId, SecuritySession session) {
        List<TeamsNumberIdentifier> ids = templateGroups.get(key(templateId));
        return ids == null ? new ArrayList<TeamsNumberIdentifier>() : new ArrayList<TeamsNumberIdentifier>(ids);
    }

    /** Gives a preference template to exactly these groups. */
    public synchronized void updatePreferenceTemplateUserGroups(TeamsNumberIdentifier templateId, TeamsNumberIdentifier[] groupIds,
            SecuritySession session) throws BaseTeamsException {
        for (TeamsNumberIdentifier groupId : groupIds)
            group(groupId);
        templateGroups.put(key(templateId), new ArrayList<TeamsNumberIdentifier>(Arrays.asList(groupIds)));
    }
}
