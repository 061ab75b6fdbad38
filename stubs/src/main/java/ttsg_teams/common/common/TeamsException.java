/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.common.common;

import com.eldanex.common.exception.BaseTeamsException;

/** Legacy engine exception; it carries a BaseTeamsException for the message id. */
public class TeamsException extends Exception {
    private BaseTeamsException base;

    public TeamsException() {
        super();
    }

    public TeamsException(String message) {
        super(message);
    }

    /** A failure the server reports by its status code. */
    public TeamsException(int statusCode) {
        super("The server could not complete the request (status " + statusCode + ").");
    }

    /** An error with its code (and the message id of its text). */
    public TeamsException(int code, String message) {
        super(message);
    }

    public TeamsException(int code, String messageId, String message) {
        super(message);
        base = new BaseTeamsException(messageId, message, this);
    }

    public TeamsException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        if (cause instanceof BaseTeamsException)
            base = (BaseTeamsException) cause;
    }

    public BaseTeamsException getBaseTeamsException() {
        if (base == null)
            base = new BaseTeamsException("", getMessage(), this);
        return base;
    }

    public String getDebugMessage() {
        return getMessage();
    }

    /** The message id of the server error this exception carries. */
    public String getMessageID() {
        return getBaseTeamsException().getMessageId();
    }

    public String getLocalizedMessage(java.util.Locale locale) {
        return getLocalizedMessage();
    }

    /** The stack trace of a throwable, as text. */
    public static String getStackTrace(Throwable t) {
        java.io.StringWriter text = new java.io.StringWriter();
        t.printStackTrace(new java.io.PrintWriter(text));
        return text.toString();
    }
}
