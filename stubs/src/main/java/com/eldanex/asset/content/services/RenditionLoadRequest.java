/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.content.services;

import java.io.Serializable;

import com.eldanex.content.ContentData;

/** Which renditions of a content to load, and in what form. */
public class RenditionLoadRequest implements Serializable {
    private boolean loadThumbnail;
    private boolean loadPreview;
    private ContentData.ContentDataSource requestedFormat;

    public boolean isLoadThumbnail() {
        return loadThumbnail;
    }

    public void setLoadThumbnail(boolean loadThumbnail) {
        this.loadThumbnail = loadThumbnail;
    }

    public boolean isLoadPreview() {
        return loadPreview;
    }

    public void setLoadPreview(boolean loadPreview) {
        this.loadPreview = loadPreview;
    }

    public void setRequestedFormat(ContentData.ContentDataSource requestedFormat) {
        this.requestedFormat = requestedFormat;
    }
}
