/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.common.common;

/** Unchecked failure of the legacy server API. */
public class TeamsRuntimeException extends RuntimeException {
    public TeamsRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
