/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.content;

import java.io.Serializable;

import com.eldanex.entity.TeamsIdentifier;

/** A content file of an asset: where it is kept (its content manager) and its path under the server home. */
public class ContentInfo implements Serializable {
    private final TeamsIdentifier contentManagerId;
    private final String path;

    public ContentInfo(TeamsIdentifier contentManagerId, String path) {
        this.contentManagerId = contentManagerId;
        this.path = path;
    }

    public TeamsIdentifier getContentManagerId() { return contentManagerId; }
    public String getPath() { return path; }
}
