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
    private int offset;

    public VideoTimecodeRange(String startSmpte, String endSmpte) {
        framerate = DEFAULT_FRAMERATE;
        startMsec = VideoTimecodeUtil.convertSmpteToMsec(startSmpte, framerate);
        endMsec = VideoTimecodeUtil.convertSmpteToMsec(endSmpte, framerate);
        parentStartMsec = 0;
    }

    /** A clip's span in a video that starts at parentStartMsec, the video's media having this offset. */
    public VideoTimecodeRange(long startMsec, long endMsec, int offset, float framerate, long parentStartMsec) {
        this.startMsec = startMsec;
        this.endMsec = endMsec;
        this.offset = offset;
        this.framerate = framerate;
        this.parentStartMsec = parentStartMsec;
    }

    /** The start as a timecode of the media (relative to the video's start, plus the media's offset). */
    public String getStartTimecode() {
        return VideoTimecodeUtil.convertMsecWithOffsetToSmpte(startMsec - parentStartMsec, offset, framerate);
    }

    public String getEndTimecode() {
        return VideoTimecodeUtil.convertMsecWithOffsetToSmpte(endMsec - parentStartMsec, offset, framerate);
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
