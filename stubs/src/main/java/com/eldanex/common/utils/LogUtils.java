/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.utils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** Logs exceptions and keeps per-thread session data for the log. */
public class LogUtils {
    private static final Log log = LogFactory.getLog(LogUtils.class);
    private static final ThreadLocal<String> sessionData = new ThreadLocal<String>();

    public static final boolean IS_SESSION_LOGGING_ENABLED = true;

    public static <T extends Throwable> T logException(T e) {
        return logException(e, null, false);
    }

    public static <T extends Throwable> T logException(T e, String message, boolean withStack) {
        String text = (message == null ? "" : message + ": ") + e;
        if (withStack)
            log.error(text, e);
        else
            log.warn(text);
        return e;
    }

    public static void setSessionLogData(int sessionId, String loginName, String client) {
        sessionData.set(client + ":" + loginName + ":" + sessionId);
    }

    public static void clearSessionLogData(String client) {
        sessionData.remove();
    }
}
