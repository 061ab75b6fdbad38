/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.export;

import java.io.Serializable;

import com.eldanex.entity.TeamsIdentifier;

/** The links an export follows to related assets, and how many levels (null: all). */
public class ExportLinkRequest implements Serializable {
    private final TeamsIdentifier[] linkTypesToTraverse;
    private final Integer levels;

    public ExportLinkRequest(TeamsIdentifier[] linkTypesToTraverse, Integer levels) {
        this.linkTypesToTraverse = linkTypesToTraverse;
        this.levels = levels;
    }

    public TeamsIdentifier[] getLinkTypesToTraverse() { return linkTypesToTraverse; }
}
