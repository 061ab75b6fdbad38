/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.exception;

public class LicenseException extends BaseTeamsException {
    public LicenseException(String messageId, String message) {
        super(messageId, message);
    }
}
