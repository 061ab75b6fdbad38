/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.application.dataformat;

/** Free text: any value fits. */
public class TFreeFormat extends TFormatObject {
    public void validateValue(String value) throws TInvalidValueException {
    }
}
