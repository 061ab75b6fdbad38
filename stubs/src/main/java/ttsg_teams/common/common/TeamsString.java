/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.common.common;

/** String helpers of the legacy client. */
public class TeamsString {
    /** Replaces every occurrence of find in source (ignoring case unless caseSensitive). */
    public static String findNReplace(String source, String find, String replace, boolean caseSensitive) {
        if (source == null || find == null || find.length() == 0)
            return source;
        StringBuilder result = new StringBuilder();
        String haystack = caseSensitive ? source : source.toLowerCase();
        String needle = caseSensitive ? find : find.toLowerCase();
        int from = 0;
        for (int at = haystack.indexOf(needle); at >= 0; at = haystack.indexOf(needle, from)) {
            result.append(source, from, at).append(replace);
            from = at + find.length();
        }
        return result.append(source.substring(from)).toString();
    }
}
