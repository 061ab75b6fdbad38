/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import ttsg_teams.common.common.TeamsException;

/** Failure of the UOI engine. */
public class TUoiException extends TeamsException {
    public TUoiException(String message) {
        super(message);
    }

    public TUoiException(Throwable cause) {
        super(cause);
    }
}
