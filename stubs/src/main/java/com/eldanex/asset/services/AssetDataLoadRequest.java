/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.services;

import java.io.Serializable;

import com.eldanex.entity.TeamsIdentifier;

/** What to load with an asset; the stand-in's assets always hold all their values. */
public class AssetDataLoadRequest implements Serializable {

    public void setLoadThumbnailAndKeywords(boolean thumbnail, boolean keywords) {
    }

    public void setLoadDestinationLinks(boolean links) {
    }
    public void setLoadMetadata(boolean loadMetadata) {
    }
    public void setMetadataFieldsToRetrieve(TeamsIdentifier[] ids) {
    }
}
