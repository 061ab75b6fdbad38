/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.services;

import java.io.Serializable;

/** What to load with the assets retrieved: the stand-in always has all of an asset at hand. */
public class AssetDataLoadRequest implements Serializable {
}
