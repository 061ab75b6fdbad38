/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.digest;

public class TeamsDigestException extends Exception {
    public TeamsDigestException(String message, Throwable cause) {
        super(message, cause);
    }
}
