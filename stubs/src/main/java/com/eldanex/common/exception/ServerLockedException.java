/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.exception;

public class ServerLockedException extends BaseTeamsException {
    public ServerLockedException(String messageId, String message) {
        super(messageId, message);
    }
}
