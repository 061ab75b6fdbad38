/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.common.common;

/** String helpers of the legacy client. */
public class TeamsString {
    /** The text with every occurrence of find replaced (or only the first, when firstOnly); null stays null. */
    public static String findNReplace(String text, String find, String replace, boolean firstOnly) {
        if (text == null || find == null || find.length() == 0)
            return text;
        int at = text.indexOf(find);
        if (at < 0)
            return text;
        if (firstOnly)
            return text.substring(0, at) + replace + text.substring(at + find.length());
        return text.replace(find, replace);
    }
}
