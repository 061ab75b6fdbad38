/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.admin.eventlog.workflow;

import com.eldanex.common.prefs.Preferences;

/** The server's mail settings: the SMTP host mail goes through (preference COMMON/EMAIL/SMTP_HOST). */
public class ConfigReader {
    public static String getEmailServer() {
        return Preferences.getPreference("COMMON", "EMAIL", "SMTP_HOST", "localhost");
    }
}
