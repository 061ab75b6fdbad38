/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import java.util.ArrayList;
import java.util.List;

/** An advanced search form: its name, the model it searches and the fields it offers. */
public class SearchConfiguration {
    private String name;
    private String modelId;
    private final List<String> fieldIds = new ArrayList<String>();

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

    public List<String> getFieldIds() {
        return fieldIds;
    }
}
