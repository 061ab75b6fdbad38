/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.container;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.entity.TeamsIdentifier;

/** A folder (a "folder" record): its folder type, parent folder (none at the root) and assets. */
public class Container implements Serializable {
    private final TeamsIdentifier id;
    private final String name;
    private final TeamsIdentifier containerTypeId;
    private final TeamsIdentifier parentId;
    private final List<TeamsIdentifier> assetIds = new ArrayList<TeamsIdentifier>();
    private String defaultTemplateId;
    private final List<String> templateIds = new ArrayList<String>();

    public Container(TeamsIdentifier id, String name, TeamsIdentifier containerTypeId, TeamsIdentifier parentId) {
        this.id = id;
        this.name = name;
        this.containerTypeId = containerTypeId;
        this.parentId = parentId;
    }

    public TeamsIdentifier getContainerId() {
        return id;
    }

    public TeamsIdentifier getTeamsId() {
        return id;
    }

    /** A folder is an asset too, under the same id. */
    public AssetIdentifier getAssetId() {
        return new AssetIdentifier(id.asString());
    }

    public String getName() {
        return name;
    }

    public TeamsIdentifier getContainerTypeId() {
        return containerTypeId;
    }

    public TeamsIdentifier getParentId() {
        return parentId;
    }

    public List<TeamsIdentifier> getAssetIds() {
        return assetIds;
    }

    /** The property template (metadata profile) its assets get by default, or null. */
    public String getDefaultTemplateId() {
        return defaultTemplateId;
    }

    public void setDefaultTemplateId(String defaultTemplateId) {
        this.defaultTemplateId = defaultTemplateId;
    }

    /** The other property templates its assets may use. */
    public List<String> getTemplateIds() {
        return templateIds;
    }
}
