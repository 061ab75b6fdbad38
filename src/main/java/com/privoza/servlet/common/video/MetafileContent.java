package com.privoza.servlet.common.video;

import com.eldanex.video.VideoTimecodeRange;

/**
 * This object encapsulates actual information and files to be used in a metafile
 */

public class MetafileContent {

    String fileUrl;
    String mediaFormat;
    /**
     * Null means the whole file is played, and AsxFile then writes no StartTime or Duration.
     */
    VideoTimecodeRange timeCode;
    String aspectRatio;
    String frameWidth;
    String frameHeight;

    /**
     * MetafileContent constructor.
     *
     * @param newFileUrl String
     * @param newMediaFormat String
     * @param newTimeCode VideoTimecodeRange
     */
    public MetafileContent ( String newFileUrl, String newMediaFormat, VideoTimecodeRange newTimeCode ) {
        fileUrl = newFileUrl;
        mediaFormat = newMediaFormat;
        timeCode = newTimeCode;
    }

    /**
     * Accessor for fileUrl
     *
     * @return String
     */
    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * Accessor for mediaFormat
     *
     * @return String
     */
    public String getMediaFormat() {
        return mediaFormat;
    }

    /**
     * Accessor for timecode
     *
     * @return VideoTimecodeRange
     */
    public VideoTimecodeRange getTimeCode() {
        return timeCode;
    }

    /**
     * Mutator method for fileUrl
     *
     * @param newFileUrl String
     */
    public void setFileUrl ( String newFileUrl ) {
        fileUrl = newFileUrl;
    }

    /**
     * Mutator method for mediaFormat
     *
     * @param newMediaFormat String
     */
    public void setMediaFormat ( String newMediaFormat ) {
        mediaFormat = newMediaFormat;
    }

    /**
     * Mutator method for timeCode
     *
     * @param newTimeCode VideoTimecodeRange
     */
    public void setTimeCode ( VideoTimecodeRange newTimeCode ) {
        timeCode = newTimeCode;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public String getFrameHeight() {
        return frameHeight;
    }

    public void setFrameHeight(String frameHeight) {
        this.frameHeight = frameHeight;
    }

    public String getFrameWidth() {
        return frameWidth;
    }

    public void setFrameWidth(String frameWidth) {
        this.frameWidth = frameWidth;
    }
}
