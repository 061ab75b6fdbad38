/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.application.dataformat;

/** A number. */
public class TNumberFormat extends TFormatObject {
    public void validateValue(String value) throws TInvalidValueException {
        try {
            Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new TInvalidValueException("Not a number: " + value);
        }
    }
}
