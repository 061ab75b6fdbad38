/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import com.eldanex.entity.TeamsIdentifier;

/** Constants of the search services: plug-ins, scopes, operator ids (ELDANEX.OPERATOR.TYPE.NAME). */
public class SearchConstants {
    public enum CONTEXT_TYPE {
        FOLDER(1);
        private final int typeValue;

        CONTEXT_TYPE(int typeValue) {
            this.typeValue = typeValue;
        }

        public int getTypeValue() {
            return typeValue;
        }
    }

    public enum FacetFieldType { SIMPLE, NUMERIC_RANGE, DATE_RANGE, CASCADING }

    public static final int DEFAULT_MAX_HITS = 1000;
    public static final int UNLIMITED_MAX_HITS = -1;
    public static final String SOLR_SEARCH_PLUGIN_ID = "ELDANEX.SEARCH.PLUGIN.SOLR";
    public static final String FULLTEXT_SCOPE_PROPERTIES_AND_CONTENT = "PROPERTIES_AND_CONTENT";
    public static final String DATABASE_SEARCH_PLUGIN_ID = "ELDANEX.SEARCH.PLUGIN.DATABASE";
    public static final TeamsIdentifier OPERATOR_ID__CHAR_CONTAINS = new TeamsIdentifier("ELDANEX.OPERATOR.CHAR.CONTAINS");
    public static final TeamsIdentifier OPERATOR_ID__NUMBER_IS = new TeamsIdentifier("ELDANEX.OPERATOR.NUMBER.IS");
    public static final TeamsIdentifier OPERATOR_ID__NUMBER_IS_NOT = new TeamsIdentifier("ELDANEX.OPERATOR.NUMBER.IS NOT");
    public static final TeamsIdentifier OPERATOR_ID__CHAR_IS = new TeamsIdentifier("ELDANEX.OPERATOR.CHAR.IS");
    public static final TeamsIdentifier OPERATOR_ID__CHAR_IS_NOT = new TeamsIdentifier("ELDANEX.OPERATOR.CHAR.IS NOT");
    public static final TeamsIdentifier OPERATOR_ID__CHAR_DOES_NOT_CONTAIN = new TeamsIdentifier("ELDANEX.OPERATOR.CHAR.DOES NOT CONTAIN");
    public static final TeamsIdentifier SEARCH_CREATION_TYPE_ADVANCED = new TeamsIdentifier("ADVANCED");
    public static final TeamsIdentifier SEARCH_CREATION_TYPE_EXPERT = new TeamsIdentifier("EXPERT");
}
