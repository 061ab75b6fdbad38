/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

public class GetContentLockedUoisReply {
    private final LockedUoi[] contentLockedUois;

    public GetContentLockedUoisReply(LockedUoi[] contentLockedUois) {
        this.contentLockedUois = contentLockedUois;
    }

    public LockedUoi[] getContentLockedUois() { return contentLockedUois; }
}
