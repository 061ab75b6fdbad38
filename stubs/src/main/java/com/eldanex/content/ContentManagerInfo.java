/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.content;

import java.io.Serializable;

import com.eldanex.entity.TeamsIdentifier;

/** A content manager: where the server keeps content files. */
public class ContentManagerInfo implements Serializable {
    private final TeamsIdentifier id;
    private final String name;

    public ContentManagerInfo(TeamsIdentifier id, String name) {
        this.id = id;
        this.name = name;
    }
}
