/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.exception;

/** Base exception of the asset server: a message id (a key of the message resources) and a text. */
public class BaseTeamsException extends Exception {
    private final String messageId;

    public BaseTeamsException(String messageId, String message) {
        super(message);
        this.messageId = messageId;
    }

    public BaseTeamsException(String messageId, String message, Throwable cause) {
        super(message, cause);
        this.messageId = messageId;
    }

    public BaseTeamsException(String messageId, String message, Object argument) {
        super(message);
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }

    /** The message for a locale: the stand-in's messages are in one language. */
    public String getLocalizedMessage(java.util.Locale locale) {
        return getMessage();
    }

    public String getDebugMessage() {
        return messageId + ": " + getMessage();
    }

    /**
     * Details of the failure by name (e.g. the tables that still refer to a user that cannot be
     * deleted): none, as the stand-in's deletes take away what refers to what they delete.
     */
    public java.util.Map<String, Object> getData() {
        return null;
    }
}
