/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.vocabulary;

import java.io.Serializable;

/** What to load with a term besides its name and path. */
public class TermDataRequest implements Serializable {
    private final boolean loadChildren;
    private final boolean loadAssetCount;
    private final boolean loadSynonyms;
    private final boolean loadRelatedTerms;

    public TermDataRequest(boolean loadChildren, boolean loadAssetCount, boolean loadSynonyms, boolean loadRelatedTerms) {
        this.loadChildren = loadChildren;
        this.loadAssetCount = loadAssetCount;
        this.loadSynonyms = loadSynonyms;
        this.loadRelatedTerms = loadRelatedTerms;
    }

    public boolean isLoadChildren() {
        return loadChildren;
    }
}
