/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.bulk;

/** Constants of the server's bulk (batch) processing. */
public class BulkProcessingConstants {
    /** What a batch does when one of its elements fails. */
    public enum ErrorHandlingActions { STOP_AND_KEEP_ALREADY_PROCESSED }
}
