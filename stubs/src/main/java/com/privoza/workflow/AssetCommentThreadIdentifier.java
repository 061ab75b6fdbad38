/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.workflow;

import java.io.Serializable;

/** The id of a comment thread. */
public class AssetCommentThreadIdentifier implements Serializable {
    private final String id;

    private AssetCommentThreadIdentifier(String id) {
        this.id = id;
    }

    public static AssetCommentThreadIdentifier fromString(String id) {
        return new AssetCommentThreadIdentifier(id == null ? null : id.trim());
    }

    public String getID() {
        return id;
    }

    @Override
    public String toString() {
        return id;
    }
}
