/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import com.eldanex.entity.TeamsIdentifier;

/** Search plug-ins and the operators of search conditions. */
public class SearchConstants {
    public static final String DATABASE_SEARCH_PLUGIN_ID = "ELDANEX.SEARCH.PLUGIN.DATABASE";
    public static final TeamsIdentifier OPERATOR_ID__NUMBER_IS = new TeamsIdentifier("ELDANEX.OPERATOR.NUMBER.IS");
    public static final TeamsIdentifier OPERATOR_ID__CHAR_CONTAINS = new TeamsIdentifier("ELDANEX.OPERATOR.CHAR.CONTAINS");
    public static final TeamsIdentifier OPERATOR_ID__NUMBER_IS_NOT = new TeamsIdentifier("ELDANEX.OPERATOR.NUMBER.IS NOT");
}
