/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.common.teamsi18n;

/** A dynamic message is "key:::value"; its static text is the key. */
public class DynamicMessageParser {
    public static String getStaticText(String message) {
        int i = message.indexOf(":::");
        return i < 0 ? message : message.substring(0, i);
    }
}
