/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.video;

/** Video constants of the server. */
public class VideoConstants {
    /** The states of a video's proxy transcode job. */
    public enum VideoTranscodeStatus { SUBMITTED, COMPLETE, ERROR, IGNORE }
}
