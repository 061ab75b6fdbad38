/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.prefs;

/** The data type of a preference value. */
public enum PrefDataType {
    STRING, INTEGER, BOOLEAN, FLOAT
}
