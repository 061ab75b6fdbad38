/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.common.common;

import java.io.Serializable;

/** Orders NameValues by name (byName true) or by value, nulls first. */
public class NameValueComparer implements Comparer, Serializable {
    private final boolean byName;

    public NameValueComparer(boolean byName) {
        this.byName = byName;
    }

    public int compare(Object a, Object b) {
        String x = byName ? ((NameValue) a).getName() : ((NameValue) a).getValue();
        String y = byName ? ((NameValue) b).getName() : ((NameValue) b).getValue();
        return x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
    }
}
