/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.common.common;

/** String helpers of the legacy engines. */
public class TeamsString {
    /** Replaces every occurrence of find in text (ignoring case when asked). */
    public static String findNReplace(String text, String find, String replace, boolean ignoreCase) {
        if (text == null || find == null || find.length() == 0)
            return text;
        StringBuilder out = new StringBuilder();
        String haystack = ignoreCase ? text.toLowerCase() : text;
        String needle = ignoreCase ? find.toLowerCase() : find;
        int from = 0;
        for (int at = haystack.indexOf(needle); at >= 0; at = haystack.indexOf(needle, from)) {
            out.append(text, from, at).append(replace);
            from = at + find.length();
        }
        return out.append(text.substring(from)).toString();
    }
}
