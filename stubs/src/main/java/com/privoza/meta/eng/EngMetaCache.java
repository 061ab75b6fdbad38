/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.meta.eng;

import java.util.Hashtable;

import com.privoza.meta.PropertyList;

/** The engine side cache of each model's properties, by model name. */
public class EngMetaCache {
    private static final Hashtable properties = new Hashtable();

    public static PropertyList getProperties(String modelName) {
        return (PropertyList) properties.get(modelName);
    }

    public static void putProperties(String modelName, PropertyList list) {
        properties.put(modelName, list);
    }

    public static void clearCache() {
        properties.clear();
    }
}
