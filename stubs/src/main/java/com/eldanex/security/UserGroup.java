/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.security;

import java.io.Serializable;

import com.eldanex.entity.TeamsNumberIdentifier;

/** A user group; groups form a tree under the system root group, the one without a parent. */
public class UserGroup implements Serializable {
    private TeamsNumberIdentifier id;
    private String name;
    private String description;
    private TeamsNumberIdentifier parentId;
    private String otdsGroupMapping;

    public TeamsNumberIdentifier getId() {
        return id;
    }

    public void setId(TeamsNumberIdentifier id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public TeamsNumberIdentifier getParentId() {
        return parentId;
    }

    public void setParentId(TeamsNumberIdentifier parentId) {
        this.parentId = parentId;
    }

    /** The directory group whose users join this group, "name@domain", or null. */
    public String getOtdsGroupMapping() {
        return otdsGroupMapping;
    }

    public void setOtdsGroupMapping(String otdsGroupMapping) {
        this.otdsGroupMapping = otdsGroupMapping;
    }

    public boolean isSystemRootUserGroup() {
        return parentId == null;
    }

    /** The names of the groups from the root down to this one, joined by "&amp;gt;" (escaped for a page, as the screens show it). */
    public String getPath() throws com.eldanex.common.exception.BaseTeamsException {
        StringBuilder path = new StringBuilder();
        for (UserGroup group : com.eldanex.security.services.UserGroupServices.getInstance().retrieveUserGroupParentage(id, null))
            path.append(path.length() == 0 ? "" : "&gt;").append(group.getName());
        return path.toString();
    }

    /** Whether another group has this one as its parent. */
    public boolean isParent() {
        for (UserGroup group : com.eldanex.security.services.UserGroupServices.getInstance().retrieveAllUserGroups(null))
            if (id != null && id.equals(group.getParentId()))
                return true;
        return false;
    }
}
