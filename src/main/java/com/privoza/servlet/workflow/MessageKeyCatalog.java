package com.privoza.servlet.workflow;

/**
 * The listing of message keys for user visible messages.
 */
public class MessageKeyCatalog {

    /**
     * Key string handed to the message lookup, not the user-visible text itself.
     */
    public static final String MESSAGE_ERROR_WORKFLOW_BAD_COMMON_PROPERTIES =
            "message.error.workflow.bad.common.properties";
}
