/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.exception;

/** An error the user can recover from; unchecked, so actions may throw it from any method. */
public class RecoverableException extends RuntimeException {
    public RecoverableException(String message) {
        super(message);
    }

    public RecoverableException(String message, Throwable cause) {
        super(message, cause);
    }

    public RecoverableException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
