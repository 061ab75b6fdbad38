/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.event;

import java.io.Serializable;
import java.util.Date;

import com.eldanex.user.UserIdentifier;

/** Something that happened to an object of the server: when, by whom, and what. */
public class Event implements Serializable {
    private final String objectType;
    private final String objectId;
    private final UserIdentifier userId;
    private final String message;
    private final Date time = new Date();

    public Event(String objectType, String objectId, UserIdentifier userId, String message) {
        this.objectType = objectType;
        this.objectId = objectId;
        this.userId = userId;
        this.message = message;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getObjectId() {
        return objectId;
    }

    public UserIdentifier getUserId() {
        return userId;
    }

    public String getMessage() {
        return message;
    }

    public Date getTime() {
        return time;
    }
}
