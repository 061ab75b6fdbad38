/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

/** A search: its conditions (all must hold), whether it is internal and the plug-in that runs it. */
public class Search {
    private final SearchMetadataCondition[] conditions;
    private boolean internal;
    private String pluginId;

    public Search(SearchMetadataCondition[] conditions) {
        this.conditions = conditions;
    }

    public SearchMetadataCondition[] getConditions() { return conditions; }
    public boolean isInternal() { return internal; }
    public void setIsInternal(boolean internal) { this.internal = internal; }
    public String getPluginId() { return pluginId; }
    public void setPluginId(String pluginId) { this.pluginId = pluginId; }
}
