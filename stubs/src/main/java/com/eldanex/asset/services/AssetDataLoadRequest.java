/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.asset.services;

import java.io.Serializable;

/** What to load with an asset; the stand-in always loads all its values. */
public class AssetDataLoadRequest implements Serializable {
}
