/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.common.common;

/** The legacy name of the file name sanitizer. */
public class FilenameSanitizer {
    public static String sanitize(String name) throws TeamsException {
        return com.eldanex.common.internal.FilenameSanitizer.getInstance().sanitize(name);
    }
}
