/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.admin.eventlog.workflow;

public class ConfigReader {
}
