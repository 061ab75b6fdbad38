/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.video.transcode.helper;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import com.eldanex.security.SecuritySession;

/** The state of each video transcode job, as its notifications tell it; the video services' job of that id takes it. */
public final class VideoStatusHelper {
    private static final Map<String, String> statuses = new LinkedHashMap<String, String>();

    private VideoStatusHelper() {
    }

    public static synchronized void updateVideoJobStatus(String jobId, boolean errored, String errorMessage, SecuritySession session) {
        if (jobId != null)
            statuses.put(jobId, (errored ? "FAILED" : "COMPLETED") + " " + new Date()
                    + (errorMessage == null ? "" : ": " + errorMessage));
        com.eldanex.video.services.VideoServices.getInstance().updateTranscodeJobStatus(jobId, errored, errorMessage);
    }
}
