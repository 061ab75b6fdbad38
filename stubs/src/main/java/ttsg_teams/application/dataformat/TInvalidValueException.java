/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.application.dataformat;

/** A value that does not fit its format. */
public class TInvalidValueException extends Exception {
    public TInvalidValueException(String message) {
        super(message);
    }
}
