/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.admin.configurations;

import java.io.Serializable;

/** One run of the configuration import as the import page lists it. */
public class EventsReport implements Serializable {
    private String userId;
    private String status;
    private String startTime;
    private String endTime;

    public void setEventId(String eventId) {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setErrorMessage(String errorMessage) {
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
