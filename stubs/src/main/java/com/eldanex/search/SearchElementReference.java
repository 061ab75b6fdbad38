/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.search;

import java.io.Serializable;

/** A field (or table) a search configuration offers to search on, selected by default or not. */
public abstract class SearchElementReference implements Serializable {
    private boolean defaultSelected;

    public boolean isDefaultSelected() {
        return defaultSelected;
    }

    public void setIsDefaultSelected(boolean defaultSelected) {
        this.defaultSelected = defaultSelected;
    }
}
