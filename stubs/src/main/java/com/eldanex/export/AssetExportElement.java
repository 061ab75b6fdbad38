/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.export;

import java.io.Serializable;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.content.ContentDataRequest;

/** An asset to export, with how to fetch its content. */
public class AssetExportElement implements Serializable {
    private AssetIdentifier assetId;
    private ContentDataRequest contentDataRequest;

    public AssetExportElement(AssetIdentifier assetId) {
        this.assetId = assetId;
    }

    public AssetIdentifier getAssetId() { return assetId; }
    public void setAssetId(AssetIdentifier assetId) { this.assetId = assetId; }
    public ContentDataRequest getContentDataRequest() { return contentDataRequest; }
    public void setContentDataRequest(ContentDataRequest request) { this.contentDataRequest = request; }
}
