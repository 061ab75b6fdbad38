/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import com.eldanex.entity.TeamsIdentifier;

/** Ids of the search operators and plug-ins. */
public class SearchConstants {
    public static final TeamsIdentifier OPERATOR_ID__CHAR_CONTAINS = new TeamsIdentifier("ELDANEX.OPERATOR.CHAR.CONTAINS");
    public static final String DATABASE_SEARCH_PLUGIN_ID = "ELDANEX.PLUGIN.DATABASE";
}
