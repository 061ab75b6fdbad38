package com.privoza.servlet.common;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Class TeamsLogAppender
 */
public class TeamsLogAppender extends AppenderSkeleton {
    /**
     * Formats the event with the configured layout; reports an error when no
     * layout is set.
     * 
     * @param loggingEvent
     */
    protected void append(LoggingEvent loggingEvent) {
        // The formatted string is discarded, so this appender produces no output beyond the
        // missing-layout error.
        if (super.layout == null) {
            super.errorHandler.error("No layout set for appender.");
            return;
        }
        super.layout.format(loggingEvent);
    }


    public void close() {
    }


    /**
     * @return true, this appender needs a layout
     */
    public boolean requiresLayout() {
        return true;
    }
}
