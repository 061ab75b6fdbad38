/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** The value of one field of an asset in a hit list, as text. */
public class UoiMetaValue implements Serializable {
    private final String value;

    public UoiMetaValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
