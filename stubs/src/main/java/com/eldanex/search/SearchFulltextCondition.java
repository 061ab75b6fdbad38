/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import java.io.Serializable;

/** Keywords searched in all the text of an asset's properties (words, "phrases", and/or, * wildcards). */
public class SearchFulltextCondition implements Serializable {
    private final String value;

    public SearchFulltextCondition(String value, String scope) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
