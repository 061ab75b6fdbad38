/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.video.transcode.helper;

import java.io.Serializable;

import com.eldanex.video.VideoConstants;

/** A video's proxy transcode job: its id at the transcoder, the asset, who imported it and when, its status and message. */
public class VideoJobDetail implements Serializable {
    private final String jobId;
    private final String assetId;
    private final String assetName;
    private final String importUser;
    private final String importDate;
    private VideoConstants.VideoTranscodeStatus status;
    private String message;

    public VideoJobDetail(String jobId, String assetId, String assetName, String importUser, String importDate,
            VideoConstants.VideoTranscodeStatus status, String message) {
        this.jobId = jobId;
        this.assetId = assetId;
        this.assetName = assetName;
        this.importUser = importUser;
        this.importDate = importDate;
        this.status = status;
        this.message = message;
    }

    public String getJobId() {
        return jobId;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getAssetName() {
        return assetName;
    }

    public String getImportUser() {
        return importUser;
    }

    public String getImportDate() {
        return importDate;
    }

    public VideoConstants.VideoTranscodeStatus getStatus() {
        return status;
    }

    public void setStatus(VideoConstants.VideoTranscodeStatus status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
