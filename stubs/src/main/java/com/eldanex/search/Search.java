/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A search over the assets: its conditions, in order, and the plug-in that runs it. */
public class Search implements Serializable {
    private final List<SearchMetadataCondition> conditions = new ArrayList<SearchMetadataCondition>();
    private boolean internal;
    private String pluginId;

    public void setIsInternal(boolean internal) {
        this.internal = internal;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public void addCondition(SearchMetadataCondition condition) {
        conditions.add(condition);
    }

    public void addConditions(SearchMetadataCondition[] more) {
        conditions.addAll(Arrays.asList(more));
    }

    public List<SearchMetadataCondition> getConditions() {
        return conditions;
    }
}
