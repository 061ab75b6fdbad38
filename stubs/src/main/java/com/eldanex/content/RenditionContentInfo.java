/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.content;

import java.io.Serializable;

/** The renditions of an asset that were asked for: thumbnail and preview (screen resolution). */
public class RenditionContentInfo implements Serializable {
    private final ContentInfo thumbnailContent;
    private final ContentInfo previewContent;

    public RenditionContentInfo(ContentInfo thumbnailContent, ContentInfo previewContent) {
        this.thumbnailContent = thumbnailContent;
        this.previewContent = previewContent;
    }

    public ContentInfo getThumbnailContent() {
        return thumbnailContent;
    }

    public ContentInfo getPreviewContent() {
        return previewContent;
    }
}
