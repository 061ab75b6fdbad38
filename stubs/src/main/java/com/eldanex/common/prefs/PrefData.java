/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.prefs;

public class PrefData {
    /** The data types a preference value may have (the names of PrefDataType). */
    public enum PrefDataType {
        STRING, INTEGER, BOOLEAN, FLOAT
    }
}
