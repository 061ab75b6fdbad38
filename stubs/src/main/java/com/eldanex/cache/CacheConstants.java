/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.cache;

public class CacheConstants {
    /** The topic of the web clients' cache messages. */
    public static final String CACHE_TOPIC_CLIENTS = "TEAMS/web";
}
