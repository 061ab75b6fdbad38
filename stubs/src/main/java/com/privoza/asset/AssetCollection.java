/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.privoza.asset;

public class AssetCollection {
}
