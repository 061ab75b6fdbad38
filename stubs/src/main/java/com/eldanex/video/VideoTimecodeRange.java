/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.video;

import java.io.Serializable;

/** A clip's span in a video, in milliseconds, with the start of the video it is taken from. */
public class VideoTimecodeRange implements Serializable {
    /** NTSC, the frame rate of a timecode given without one. */
    private static final float DEFAULT_FRAMERATE = 29.97f;

    private final long startMsec;
    private final long endMsec;
    private final float framerate;
    private final long parentStartMsec;

    public VideoTimecodeRange(String startSmpte, String endSmpte) {
        framerate = DEFAULT_FRAMERATE;
        startMsec = VideoTimecodeUtil.convertSmpteToMsec(startSmpte, framerate);
        endMsec = VideoTimecodeUtil.convertSmpteToMsec(endSmpte, framerate);
        parentStartMsec = 0;
    }

    public long getStartMsec() {
        return startMsec;
    }

    public long getEndMsec() {
        return endMsec;
    }

    public float getFramerate() {
        return framerate;
    }

    public long getParentStartMsec() {
        return parentStartMsec;
    }
}
