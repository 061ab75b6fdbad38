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
    private String path;
    private boolean parent;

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

    /** The names of the groups from the root down to this one, joined by "/". */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSystemRootUserGroup() {
        return parentId == null;
    }

    /** Whether the group has child groups (as the server found it when the group was read). */
    public boolean isParent() {
        return parent;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }
}
