/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.video;

/** A delivery profile that is missing or cannot be read. */
public class DeliveryProfileException extends Exception {
    public DeliveryProfileException(String message) {
        super(message);
    }
}
