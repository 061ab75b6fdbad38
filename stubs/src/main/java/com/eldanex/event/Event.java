/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.event;

import java.util.Date;

import com.eldanex.user.UserIdentifier;

/** A status event of a background job: the kind of object, the job (object id), its message, user and time. */
public class Event {
    private final String objectType;
    private final String objectId;
    private final String message;
    private final UserIdentifier userId;
    private final Date time = new Date();

    public Event(String objectType, String objectId, String message, UserIdentifier userId) {
        this.objectType = objectType;
        this.objectId = objectId;
        this.message = message;
        this.userId = userId;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getMessage() {
        return message;
    }

    public UserIdentifier getUserId() {
        return userId;
    }

    public Date getTime() {
        return time;
    }
}
