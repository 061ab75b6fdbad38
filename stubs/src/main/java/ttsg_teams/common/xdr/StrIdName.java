/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.common.xdr;

import java.io.Serializable;

/** A name with a text id (a column's value with the column's name). */
public class StrIdName implements Serializable {
    private final String name;
    private final String id;

    public StrIdName(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
