/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.metadata;

import java.io.Serializable;

import com.eldanex.user.TeamsUser;

import ttsg_teams.uoi.engine.Shortcut;

/** A metadata profile (property template): an asset of content type SHORTCUT, with what the user may do with it. */
public class MetadataProfile implements Serializable {
    private final Shortcut shortcut;
    private TeamsUser createdByUser;
    private String modelName;
    private boolean canEdit;
    private boolean canDelete;

    public MetadataProfile(Shortcut shortcut) {
        this.shortcut = shortcut;
    }

    /** The template asset's id. */
    public String getId() {
        return shortcut.getId();
    }

    public String getName() {
        return shortcut.getName();
    }

    /** The legacy id of the template's model. */
    public String getModel() {
        return shortcut.getModel();
    }

    public TeamsUser getCreatedByUser() {
        return createdByUser;
    }

    public void setCreatedByUser(TeamsUser createdByUser) {
        this.createdByUser = createdByUser;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }
}
