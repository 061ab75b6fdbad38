/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.services;

import java.io.Serializable;

import com.eldanex.entity.TeamsIdentifier;

/** What to load with an asset; the stand-in's assets always hold all their values. */
public class AssetDataLoadRequest implements Serializable {
    private boolean loadMetadata;
    private TeamsIdentifier[] metadataFieldsToRetrieve;

    public void setLoadThumbnailAndKeywords(boolean thumbnail, boolean keywords) {
    }

    public void setLoadDestinationLinks(boolean links) {
    }

    public boolean getLoadMetadata() { return loadMetadata; }
    public void setLoadMetadata(boolean loadMetadata) { this.loadMetadata = loadMetadata; }
    public TeamsIdentifier[] getMetadataFieldsToRetrieve() { return metadataFieldsToRetrieve; }
    public void setMetadataFieldsToRetrieve(TeamsIdentifier[] ids) { this.metadataFieldsToRetrieve = ids; }
}
