/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

public final class SearchConstants {
    public static final String OPERATOR_ID__NUMBER_IS = "ELDANEX.OPERATOR.NUMBER.IS";
    public static final String DATABASE_SEARCH_PLUGIN_ID = "ELDANEX.SEARCH.PLUGIN.DATABASE";
    public static final int UNLIMITED_MAX_HITS = -1;

    private SearchConstants() {
    }
}
