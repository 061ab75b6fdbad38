/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.event;

public final class EventConstants {
    public static final String TEAMS_EVENT_TOPIC = "TEAMS/events";

    public enum EventContextType { WORKFLOW, ASSET }

    private EventConstants() {
    }
}
