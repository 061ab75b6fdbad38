/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.content;

import java.io.Serializable;

import com.eldanex.entity.TeamsIdentifier;
import java.util.HashMap;

/** Which content manager keeps the content asked for. */
public class ContentDataRequest implements Serializable {
    private TeamsIdentifier contentManagerId;

    public void setContentManagerId(TeamsIdentifier contentManagerId) {
        this.contentManagerId = contentManagerId;
    }
    private HashMap<String, String> storageAttributesMap = new HashMap<String, String>();

    public HashMap<String, String> getStorageAttributesMap() { return storageAttributesMap; }
    public void setStorageAttributesMap(HashMap<String, String> map) { this.storageAttributesMap = map; }
}
