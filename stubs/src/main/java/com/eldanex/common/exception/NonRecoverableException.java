/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.exception;

/** An error the user can't recover from; unchecked, so actions may throw it from any method. */
public class NonRecoverableException extends RuntimeException {
    public NonRecoverableException(String message) {
        super(message);
    }
}
