/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.event.services;

import java.util.ArrayList;
import java.util.List;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.event.Event;
import com.eldanex.event.StatusEventResult;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.UserIdentifier;

/** The status events that background jobs post, kept in memory, newest first. */
public class EventServices {
    private static final EventServices instance = new EventServices();
    private final List<Event> events = new ArrayList<Event>();

    public static EventServices getInstance() {
        return instance;
    }

    public synchronized void addStatusEvent(String objectType, String objectId, String message, UserIdentifier userId) {
        events.add(0, new Event(objectType, objectId, message, userId));
    }

    /** Up to count events of the object type, from the start-th (0 is the newest). */
    public synchronized StatusEventResult retrieveStatusEventsByObjectType(String objectType, int start, int count, SecuritySession session)
            throws BaseTeamsException {
        List<Event> found = new ArrayList<Event>();
        for (Event event : events)
            if (event.getObjectType().equals(objectType))
                found.add(event);
        return new StatusEventResult(new ArrayList<Event>(found.subList(Math.min(start, found.size()), Math.min(found.size(), start + count))));
    }
}
