/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.services;

/** What to load with the assets; the store always hands out the whole asset. */
public class AssetDataLoadRequest {
}
