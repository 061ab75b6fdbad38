/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.application.dataformat;

import java.io.Serializable;

/** Checks that a value entered for a field fits the field's format. */
public abstract class TFormatObject implements Serializable {
    public abstract void validateValue(String value) throws TInvalidValueException;
}
