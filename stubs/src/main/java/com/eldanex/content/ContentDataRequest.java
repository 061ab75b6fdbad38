/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.content;

import java.io.Serializable;
import java.util.HashMap;

/** How to fetch an asset's content for an export: the storage attributes (restore mode, paths, names, offsets). */
public class ContentDataRequest implements Serializable {
    private HashMap<String, String> storageAttributesMap = new HashMap<String, String>();

    public HashMap<String, String> getStorageAttributesMap() { return storageAttributesMap; }
    public void setStorageAttributesMap(HashMap<String, String> map) { this.storageAttributesMap = map; }
}
