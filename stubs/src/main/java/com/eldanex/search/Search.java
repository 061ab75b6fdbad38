/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import java.io.Serializable;

import com.eldanex.entity.TeamsIdentifier;

/** A search: its conditions (all must hold), whether it is internal, and the plug-in that runs it. */
public class Search implements Serializable {
    private final SearchMetadataCondition[] conditions;
    private boolean internal;
    private TeamsIdentifier pluginId;

    public Search(SearchMetadataCondition[] conditions) {
        this.conditions = conditions;
    }

    public SearchMetadataCondition[] getConditions() {
        return conditions;
    }

    public void setIsInternal(boolean internal) {
        this.internal = internal;
    }

    public void setPluginId(TeamsIdentifier pluginId) {
        this.pluginId = pluginId;
    }
}
