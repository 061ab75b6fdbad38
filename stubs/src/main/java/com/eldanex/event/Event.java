/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.event;

import java.io.Serializable;
import java.util.Date;

import com.eldanex.user.UserIdentifier;
import java.util.ArrayList;
import java.util.List;
import com.eldanex.common.NameValue;

/** Something that happened to an object of the server: when, by whom, and what. */
public class Event implements Serializable {
    private String objectType;
    private String objectId;
    private UserIdentifier userId;
    private String message;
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
    private EventConstants.EventContextType contextType;
    private int priority;
    private String eventId;
    private String objectName;
    private List<NameValue> data = new ArrayList<NameValue>();

    public Event(EventConstants.EventContextType contextType, int priority, String eventId) {
        this.contextType = contextType;
        this.priority = priority;
        this.eventId = eventId;
    }

    public void setObjectData(String objectId, String objectName, String objectType) {
        this.objectId = objectId;
        this.objectName = objectName;
        this.objectType = objectType;
    }

    public void setData(List<NameValue> data) { this.data = data; }
    public void setMessage(String message) { this.message = message; }
    public EventConstants.EventContextType getContextType() { return contextType; }
    public int getPriority() { return priority; }
    public String getEventId() { return eventId; }
    public String getObjectName() { return objectName; }
    public List<NameValue> getData() { return data; }
}
