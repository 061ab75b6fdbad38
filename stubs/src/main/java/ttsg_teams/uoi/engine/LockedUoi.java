/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

/** An asset whose content is checked out. */
public class LockedUoi {
    private final String id;

    public LockedUoi(String id) {
        this.id = id;
    }

    public String getId() { return id; }
}
