/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.toolkit.asset;

import java.util.LinkedHashMap;
import java.util.Map;

import ttsg_teams.common.common.TeamsException;

/** Property values to be written to a new or existing object, by table and column, under a reference id. */
public class AssetProxy {
    private final String referenceId;
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public AssetProxy(String referenceId) throws TeamsException {
        this.referenceId = referenceId;
    }

    public void addPropertyValue(String table, String column, String value) {
        values.put(table + "." + column, value);
    }

    public String getPropertyValue(String table, String column) {
        return values.get(table + "." + column);
    }
}
