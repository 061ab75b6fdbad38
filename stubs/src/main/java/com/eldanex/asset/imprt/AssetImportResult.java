/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.imprt;

import java.util.LinkedHashMap;
import java.util.Map;

import com.eldanex.asset.AssetIdentifier;

/** What an import job made: the id of each asset imported, by its place in the job (1, 2...). */
public class AssetImportResult {
    private final Map<String, AssetIdentifier> successfulAssetIdMap = new LinkedHashMap<String, AssetIdentifier>();

    public Map<String, AssetIdentifier> getSuccessfulAssetIdMap() {
        return successfulAssetIdMap;
    }
}
