/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.meta;

import java.io.Serializable;

/** The names of the properties to read with assets. */
public class PrefetchPropertyList implements Serializable {
    private final java.util.List<String[]> properties = new java.util.ArrayList<String[]>();

    public void add(String modelName, String propertyName, ttsg_teams.admin.security.TSecCtx ctx) {
        properties.add(new String[] {modelName, propertyName});
    }

    public void add(String modelName, String[] propertyNames, ttsg_teams.admin.security.TSecCtx ctx) {
        for (String name : propertyNames)
            add(modelName, name, ctx);
    }

    /** The (model name, property name) pairs, in the order added. */
    public java.util.List<String[]> getProperties() {
        return properties;
    }
}
