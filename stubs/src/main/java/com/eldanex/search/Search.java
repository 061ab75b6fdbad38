/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A search: its conditions in order, the plug-in that runs it, and (for a saved search) its name and model. */
public class Search implements Serializable {
    private final List<SearchCondition> conditions = new ArrayList<SearchCondition>();
    private boolean internal;
    private String pluginId;
    private String name;
    private String modelId;
    private String type;

    public void setIsInternal(boolean internal) {
        this.internal = internal;
    }

    public void addCondition(SearchCondition condition) {
        conditions.add(condition);
    }

    public void addConditions(SearchCondition[] more) {
        conditions.addAll(Arrays.asList(more));
    }

    public void addConditions(List<? extends SearchCondition> more) {
        conditions.addAll(more);
    }

    public List<SearchCondition> getConditions() {
        return conditions;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    /** "fixed" (defined by an administrator) or "user" (a user's saved search). */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
