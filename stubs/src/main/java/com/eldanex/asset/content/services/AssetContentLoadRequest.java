/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.content.services;

import java.io.Serializable;

import com.eldanex.content.ContentData;

/** Which content of an asset to load (its master), and in what form. */
public class AssetContentLoadRequest implements Serializable {
    private boolean loadMasterContent;
    private ContentData.ContentDataSource requestedFormat;

    public void setLoadMasterContent(boolean loadMasterContent) {
        this.loadMasterContent = loadMasterContent;
    }

    public boolean isLoadMasterContent() {
        return loadMasterContent;
    }

    public void setRequestedFormat(ContentData.ContentDataSource requestedFormat) {
        this.requestedFormat = requestedFormat;
    }
}
