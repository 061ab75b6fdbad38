package com.eldanex.web.export.video.util;

import java.io.Serializable;

/**
 * One shot of an SLE shotlist (see SleStringUtils.getShots): its name, type, in and out
 * timecodes, duration and optional comments.
 */
public class ShotBean implements Serializable {
    /**
     * Every field holds the raw text split from the shotlist; timecodes and duration are not
     * parsed or checked.
     */
    private String name;
    private String type;
    private String inTime;
    private String outTime;
    private String duration;
    private String comments;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getInTime() { return inTime; }
    public void setInTime(String inTime) { this.inTime = inTime; }
    public String getOutTime() { return outTime; }
    public void setOutTime(String outTime) { this.outTime = outTime; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public String getComments() { return comments; }
    public void setComments(String comments) { this.comments = comments; }

    /**
     * Unset fields print as "null", except comments, which is left out entirely when unset.
     */
    public String toString() {
        return name + " [" + type + "] " + inTime + " - " + outTime + " (" + duration + ")"
                + (comments == null ? "" : " " + comments);
    }
}
