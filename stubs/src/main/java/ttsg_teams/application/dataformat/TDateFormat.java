/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.application.dataformat;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/** A date in a Java date format (MM/dd/yyyy...). */
public class TDateFormat extends TFormatObject {
    private final String pattern;

    public TDateFormat(String pattern) {
        this.pattern = pattern;
    }

    public void validateValue(String value) throws TInvalidValueException {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        if (value == null || format.parse(value.trim(), position) == null || position.getIndex() != value.trim().length())
            throw new TInvalidValueException("Not a date in the format " + pattern + ": " + value);
    }
}
