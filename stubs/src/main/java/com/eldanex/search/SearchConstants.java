/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import com.eldanex.entity.TeamsIdentifier;

/** Search plug-ins, operators and limits of the server. */
public class SearchConstants {
    public static final TeamsIdentifier DATABASE_SEARCH_PLUGIN_ID = new TeamsIdentifier("ELDANEX.SEARCH.PLUGIN.DATABASE");
    public static final TeamsIdentifier OPERATOR_ID__NUMBER_IS = new TeamsIdentifier("ELDANEX.OPERATOR.NUMBER.IS");
    public static final int UNLIMITED_MAX_HITS = -1;
}
