/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.container;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;

/**
 * A folder type: the metadata model of its folders, where they may stand (root, single parent),
 * what they may hold (assets, which child folder types), which user groups may use it, and its
 * thumbnail and preview images.
 */
public class ContainerType implements Serializable {
    private TeamsIdentifier id;
    private String name;
    private String description;
    private TeamsIdentifier metadataModelId;
    private boolean inactive;
    private boolean root;
    private boolean assets;
    private boolean restrictedToHaveSingleParent;
    private boolean containerChildrenRestricted;
    private List<TeamsIdentifier> childTypes = new ArrayList<TeamsIdentifier>();
    private boolean userGroupsRestricted;
    private List<TeamsNumberIdentifier> allowableUserGroups;
    private TeamsIdentifier thumbNailId;
    private TeamsIdentifier previewId;

    public TeamsIdentifier getId() {
        return id;
    }

    public void setId(TeamsIdentifier id) {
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

    public TeamsIdentifier getMetadataModelId() {
        return metadataModelId;
    }

    public void setMetadataModelId(TeamsIdentifier metadataModelId) {
        this.metadataModelId = metadataModelId;
    }

    public boolean isInactive() {
        return inactive;
    }

    public void setInactive(boolean inactive) {
        this.inactive = inactive;
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public boolean isAssets() {
        return assets;
    }

    public void setAssets(boolean assets) {
        this.assets = assets;
    }

    public boolean isRestrictedToHaveSingleParent() {
        return restrictedToHaveSingleParent;
    }

    public void setRestrictedToHaveSingleParent(boolean restrictedToHaveSingleParent) {
        this.restrictedToHaveSingleParent = restrictedToHaveSingleParent;
    }

    public boolean isContainerChildrenRestricted() {
        return containerChildrenRestricted;
    }

    public void setContainerChildrenRestricted(boolean containerChildrenRestricted) {
        this.containerChildrenRestricted = containerChildrenRestricted;
    }

    public List<TeamsIdentifier> getChildTypes() {
        return childTypes;
    }

    public void setChildTypes(List<TeamsIdentifier> childTypes) {
        this.childTypes = childTypes;
    }

    public boolean isUserGroupsRestricted() {
        return userGroupsRestricted;
    }

    public void setUserGroupsRestricted(boolean userGroupsRestricted) {
        this.userGroupsRestricted = userGroupsRestricted;
    }

    public List<TeamsNumberIdentifier> getAllowableUserGroups() {
        return allowableUserGroups;
    }

    public void setAllowableUserGroups(List<TeamsNumberIdentifier> allowableUserGroups) {
        this.allowableUserGroups = allowableUserGroups;
    }

    public TeamsIdentifier getThumbNailId() {
        return thumbNailId;
    }

    public void setThumbNailId(TeamsIdentifier thumbNailId) {
        this.thumbNailId = thumbNailId;
    }

    public TeamsIdentifier getPreviewId() {
        return previewId;
    }

    public void setPreviewId(TeamsIdentifier previewId) {
        this.previewId = previewId;
    }
}
