/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.common.engine;

/** A connection to one engine of the server; the engine object does the work in process. */
public class ConnectionObj {
    private final Object engine;
    private boolean valid = true;

    ConnectionObj(Object engine) {
        this.engine = engine;
    }

    public Object getEngine() {
        return engine;
    }

    public boolean isValid() {
        return valid;
    }

    void release() {
        valid = false;
    }
}
