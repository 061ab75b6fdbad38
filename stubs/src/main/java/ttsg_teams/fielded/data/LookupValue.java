/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.fielded.data;

import java.io.Serializable;

/** A value a lookup (domained) field may take: its code and its name. */
public class LookupValue implements Serializable {
    private final String code;
    private final String name;

    public LookupValue(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
