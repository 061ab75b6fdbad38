/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.event;

import java.util.ArrayList;
import java.util.List;

import com.eldanex.common.NameValue;

/** An event of the server: what it is about, its data and its message. */
public class Event {
    private final EventConstants.EventContextType contextType;
    private final int priority;
    private final String eventId;
    private String objectId;
    private String objectName;
    private String objectType;
    private List<NameValue> data = new ArrayList<NameValue>();
    private String message;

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
    public String getObjectId() { return objectId; }
    public String getObjectName() { return objectName; }
    public String getObjectType() { return objectType; }
    public List<NameValue> getData() { return data; }
    public String getMessage() { return message; }
}
