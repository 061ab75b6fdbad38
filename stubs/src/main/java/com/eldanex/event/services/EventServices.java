/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.event.services;

import java.util.ArrayList;
import java.util.List;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.event.Event;
import com.eldanex.event.StatusEventResult;
import com.eldanex.security.SecuritySession;

/** The status events the server has recorded, newest first. */
public class EventServices {
    private static final EventServices instance = new EventServices();
    private final List<Event> events = new ArrayList<Event>();

    public static EventServices getInstance() {
        return instance;
    }

    public synchronized void addEvent(Event event) {
        events.add(0, event);
    }

    /** The events of a type of object, newest first, from start, at most count. */
    public synchronized StatusEventResult retrieveStatusEventsByObjectType(String objectType, int start, int count,
            SecuritySession session) throws BaseTeamsException {
        List<Event> found = new ArrayList<Event>();
        for (Event e : events)
            if (e.getObjectType().equals(objectType))
                found.add(e);
        return new StatusEventResult(new ArrayList<Event>(found.subList(Math.min(start, found.size()),
                Math.min(start + count, found.size()))));
    }
}
