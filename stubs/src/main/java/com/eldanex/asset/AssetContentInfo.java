/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset;

import java.io.Serializable;

import com.eldanex.content.ContentInfo;

/** The content of an asset that was asked for: its master content. */
public class AssetContentInfo implements Serializable {
    private final ContentInfo masterContent;

    public AssetContentInfo(ContentInfo masterContent) {
        this.masterContent = masterContent;
    }

    public ContentInfo getMasterContent() {
        return masterContent;
    }
}
