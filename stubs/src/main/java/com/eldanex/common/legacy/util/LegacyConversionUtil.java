/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.legacy.util;

public class LegacyConversionUtil {
}
