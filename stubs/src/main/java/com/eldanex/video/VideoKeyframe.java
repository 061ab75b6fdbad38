/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.video;

import java.io.Serializable;

/** A keyframe of a video's storyboard: its number, timecode, image (path under the server home) and text tracks. */
public class VideoKeyframe implements Serializable {
    private final int number;
    private final String smpteTimecode;
    private final String imagePath;
    private final String[] videoTextTracks;

    public VideoKeyframe(int number, String smpteTimecode, String imagePath, String[] videoTextTracks) {
        this.number = number;
        this.smpteTimecode = smpteTimecode;
        this.imagePath = imagePath;
        this.videoTextTracks = videoTextTracks;
    }

    public int getNumber() {
        return number;
    }

    public String getSmpteTimecode() {
        return smpteTimecode;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String[] getVideoTextTracks() {
        return videoTextTracks;
    }
}
