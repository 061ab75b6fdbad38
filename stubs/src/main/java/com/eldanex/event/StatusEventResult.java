/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.event;

import java.util.List;

/** A page of status events, newest first. */
public class StatusEventResult {
    private final List<Event> events;

    public StatusEventResult(List<Event> events) {
        this.events = events;
    }

    public List<Event> getEvents() {
        return events;
    }
}
