/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.event.utils;

import java.util.HashMap;
import java.util.Map;

import com.eldanex.common.NameValue;
import com.eldanex.event.Event;

/** Turns an event into the map a JMS message carries. */
public final class EventUtils {
    private EventUtils() {
    }

    public static Map<String, Object> createEventMap(Event event, String userId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("EVENT_ID", event.getEventId());
        map.put("CONTEXT_TYPE", String.valueOf(event.getContextType()));
        map.put("PRIORITY", event.getPriority());
        map.put("OBJECT_ID", event.getObjectId());
        map.put("OBJECT_NAME", event.getObjectName());
        map.put("OBJECT_TYPE", event.getObjectType());
        map.put("MESSAGE", event.getMessage());
        map.put("USER_ID", userId);
        for (NameValue value : event.getData())
            map.put("DATA." + value.getName(), value.getValue());
        return map;
    }
}
