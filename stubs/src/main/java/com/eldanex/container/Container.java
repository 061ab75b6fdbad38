/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.container;

import java.io.Serializable;
import java.util.Map;

import com.eldanex.asset.AssetIdentifier;

/** A container (folder): its id, name, default property template and the templates it allows (seed records). */
public class Container implements Serializable {
    private final Map<String, String> record;

    public Container(Map<String, String> record) {
        this.record = record;
    }

    public AssetIdentifier getAssetId() {
        return new AssetIdentifier(record.get("id"));
    }

    public String getName() {
        return record.get("name");
    }
}
