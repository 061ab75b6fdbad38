/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.video;

import java.io.Serializable;

import com.eldanex.asset.AssetIdentifier;

/** A clip to cut from a video: the parent asset, start and end timecodes (SMPTE), name and video reference. */
public class VideoClip implements Serializable {
    private final AssetIdentifier parentId;
    private final String startSmpte;
    private final String endSmpte;
    private final String name;
    private int videoReference;

    public VideoClip(AssetIdentifier parentId, String startSmpte, String endSmpte, String name) {
        this.parentId = parentId;
        this.startSmpte = startSmpte;
        this.endSmpte = endSmpte;
        this.name = name;
    }

    public AssetIdentifier getParentId() {
        return parentId;
    }

    public String getStartSmpte() {
        return startSmpte;
    }

    public String getEndSmpte() {
        return endSmpte;
    }

    public String getName() {
        return name;
    }

    public int getVideoReference() {
        return videoReference;
    }

    public void setVideoReference(int videoReference) {
        this.videoReference = videoReference;
    }
}
